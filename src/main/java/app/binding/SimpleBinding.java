/*
 * Base for a binding with no variables: it registers zero observed fields and leaves two clearing
 * hooks abstract.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public SimpleBinding(Object bindingComponent, View view) {
        super(bindingComponent, view, DEFAULT_INDEX);
    }

    public abstract void clearCallbacks();

    public abstract void clearListeners();

}
