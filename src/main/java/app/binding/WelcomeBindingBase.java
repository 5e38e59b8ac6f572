/*
 * Base for the welcome binding, holding the handler that the subclass setter fills. The 0 passed
 * up means no observed fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import welcome.WelcomeView;

public abstract class WelcomeBindingBase extends ViewDataBinding {
    public WelcomeView handler;
    public static final int LAYOUT_VERSION = 0;

    public WelcomeBindingBase(Object obj, View view) {
        super(obj, view, 0);
    }

    public abstract void setHandler(WelcomeView view);

    public abstract void clearModel();
}
