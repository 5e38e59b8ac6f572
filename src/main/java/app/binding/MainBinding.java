/*
 * Holds the main screen's toolbar views, each handed in already found, so the class does no
 * lookup. getRoot returns rootView for setContentView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_main: the toolbar row (background image, toolbar, title) above the nav host.
 */
public final class MainBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final RelativeLayout llToolbar;
    public final Toolbar toolbar;
    /**
     * toolbarBackground is a separate ImageView inside llToolbar, so the toolbar's backdrop image
     * can change without touching the Toolbar.
     */
    public final ImageView toolbarBackground;
    public final AppCompatTextView toolbarTitle;

    public MainBinding(RelativeLayout rootView, RelativeLayout llToolbar, Toolbar toolbar, ImageView toolbarBackground,
            AppCompatTextView toolbarTitle) {
        this.rootView = rootView;
        this.llToolbar = llToolbar;
        this.toolbar = toolbar;
        this.toolbarBackground = toolbarBackground;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
