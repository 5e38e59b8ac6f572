/*
 * Holds one permission row's views, each handed in already found, so the class does no lookup.
 * getRoot returns rootView for the list to add.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of item_permission: a row (the click target) with a checkbox, title and description.
 */
public final class ItemPermissionBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The checkbox shows whether this permission is chosen. tvTitle and tvDescription carry the
     * row's texts.
     */
    public final CheckBox cbChecked;
    public final LinearLayout container;
    public final TextView tvDescription;
    public final TextView tvTitle;

    public ItemPermissionBinding(LinearLayout rootView, CheckBox cbChecked, LinearLayout container, TextView tvDescription,
            TextView tvTitle) {
        this.rootView = rootView;
        this.cbChecked = cbChecked;
        this.container = container;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
