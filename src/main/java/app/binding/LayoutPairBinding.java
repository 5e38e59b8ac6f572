/*
 * Holds two linear layouts taken from a layout, with the outer one serving as the ViewBinding
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutPairBinding implements ViewBinding {
    public final LinearLayout bottomLayout;
    public final LinearLayout rootLayout;

    public LayoutPairBinding(LinearLayout rootLayout, LinearLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Returns the outer rootLayout, never bottomLayout.
     */
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
