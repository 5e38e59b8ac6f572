/*
 * Holds one menu row's views, each handed in already found, so the class itself does no lookup.
 * getRoot returns rootView, the view a list or container adds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_menu: the row (root, also itemLayout), its switch, icons and texts.
 */
public final class ItemMenuBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * A SwitchCompat rather than a CheckBox, so the row's checked state is the switch's on or off
     * position.
     */
    public final SwitchCompat cbChecked;
    public final LinearLayout itemLayout;
    public final ImageView ivIcon;
    /**
     * ivIcon and ivNext are separate image views, so the leading icon and the trailing arrow are
     * set independently.
     */
    public final ImageView ivNext;
    public final LinearLayout llQuestion;
    public final TextView tvDescription;
    public final TextView tvTitle;

    public ItemMenuBinding(LinearLayout rootView, SwitchCompat cbChecked, LinearLayout itemLayout, ImageView ivIcon,
                           ImageView ivNext, LinearLayout llQuestion, TextView tvDescription, TextView tvTitle) {
        this.rootView = rootView;
        this.cbChecked = cbChecked;
        this.itemLayout = itemLayout;
        this.ivIcon = ivIcon;
        this.ivNext = ivNext;
        this.llQuestion = llQuestion;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
