/*
 * Holds the guide layout's views, each handed in already found, so the class does no lookup.
 * getRoot returns rootView for whoever shows the guide.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_guide_permission: the root (a tap closes the guide) and its text.
 */
public final class GuidePermissionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final TextView tvContent;

    public GuidePermissionBinding(LinearLayout rootView, LinearLayout rootLayout, TextView tvContent) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
