/*
 * Holds a card's root layout, its inner content layout and its rounded image, and returns the
 * stored root from getRoot().
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ImageCardBinding implements androidx.viewbinding.ViewBinding {
    public final RoundedImageView imageView;
    public final ConstraintLayout contentLayout;
    public final int rootIndex;
    public final ConstraintLayout rootLayout;

    public ImageCardBinding(ConstraintLayout root, ConstraintLayout content, RoundedImageView image, int rootIndex) {
        this.rootIndex = rootIndex;
        this.rootLayout = root;
        this.contentLayout = content;
        this.imageView = image;
    }

    @Override
    public final View getRoot() {
        int rootIndex = this.rootIndex;
        ConstraintLayout rootLayout = this.rootLayout;
        // The switch has only a default branch, so every rootIndex value, whatever the caller
        // passed, yields the same root layout.
        switch (rootIndex) {
            default:
            return rootLayout;
        }
    }
}
