/*
 * Holds the views of one list row that can be built from either of two root layouts. Each
 * constructor records which form it was given in layoutIndex, and getRoot() uses that index to
 * return the root cast to its matching type.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ContactItemBinding implements androidx.viewbinding.ViewBinding {
    public final View selectionView;
    public final ViewGroup contentLayout;
    public final ImageView iconImage;
    // 0: LinearLayout root, 1: RelativeLayout root
    public final int layoutIndex;
    public final View subtitleText;
    public final TextView titleText;
    public final ViewGroup rootView;

    /**
     * LinearLayout form, recorded as index 0; the CheckBox becomes the selection view here.
     */
    public ContactItemBinding(LinearLayout root, CheckBox check, LinearLayout content, ImageView icon, TextView subtitle, TextView title) {
        this.layoutIndex = 0;
        this.rootView = root;
        this.selectionView = check;
        this.contentLayout = content;
        this.iconImage = icon;
        this.titleText = subtitle;
        this.subtitleText = title;
    }

    /**
     * RelativeLayout form, recorded as index 1; here selectionView holds an ImageView rather than
     * a CheckBox, so callers see it only as a View.
     */
    public ContactItemBinding(RelativeLayout root, RelativeLayout content, ImageView icon, ImageView image, RoundedImageView selection, TextView title) {
        this.layoutIndex = 1;
        this.rootView = root;
        this.contentLayout = content;
        this.iconImage = icon;
        this.selectionView = image;
        this.subtitleText = selection;
        this.titleText = title;
    }

    @Override
    public final View getRoot() {
        int layoutIndex = this.layoutIndex;
        ViewGroup rootView = this.rootView;
        // Any index other than 0 takes the RelativeLayout branch, so a value outside 0 and 1 still
        // returns the root.
        switch (layoutIndex) {
            case 0:
            return (LinearLayout) rootView;
            default:
            View root = (RelativeLayout) rootView;
            return root;
        }
    }
}
