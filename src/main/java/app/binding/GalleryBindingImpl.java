/*
 * Binds a theme preview image and a button to ContactsViewModel. Setters and the theme LiveData
 * callback set bits in dirtyFlags and request a rebind. executeBindings takes and clears the mask
 * and, when the theme bits are set, loads the theme's image URL through Glide. Button clicks come
 * back through onClick, which asks the host fragment to navigate to the buttons screen.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickListener;

import com.rensavex.caller.ui.gallery.GalleryFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.contacts.ContactsViewModel;
import gallery.GalleryActionHandler;

import model.ThemeItem;

public final class GalleryBindingImpl extends GalleryBinding implements ClickListener.ClickHandler {
    public final Button button;
    public final ClickListener clickListener;
    /**
     * Bits: 1 theme changed, 2 fragment set, 4 view model set, 8 first bind.
     */
    public long dirtyFlags = -1;
    public final RoundedImageView image;

    public GalleryBindingImpl(DataBindingComponent component, View view) {
        super(component, view);
        // Three slots: 0 root layout, 1 image, 2 button.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, null);
        ((RelativeLayout) bindings[0]).setTag(null);
        RoundedImageView roundedImageView = (RoundedImageView) bindings[1];
        this.image = roundedImageView;
        roundedImageView.setTag(null);
        Button imageButton = (Button) bindings[2];
        this.button = imageButton;
        imageButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // 8 runs the one-time click wiring as well as the theme load.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContactsViewModel contactsViewModel = this.viewModel;
        // 13 = 8 | 4 | 1. The fragment bit 2 is left out because the fragment is only read on
        // click.
        long themeFlags = flags & 13;
        ThemeItem themeItem = null;
        if (themeFlags != 0) {
            MutableLiveData<ThemeItem> themeData = null;
            if (contactsViewModel != null) {
                themeData = contactsViewModel.theme;
            }
            // Slot 0 follows the current view model's theme, or is unregistered when there is no
            // view model.
            updateLiveDataRegistration(0, themeData);
            if (themeData != null) {
                themeItem = themeData.getValue();
            }
        }
        if (themeFlags != 0) {
            RoundedImageView roundedImageView = this.image;
            int defaultValue = GalleryFragment.DEFAULT_VALUE;
            // With no theme or no URL, nothing is loaded and the image keeps whatever it showed
            // before.
            if (!(themeItem == null || themeItem.imageUrl == null)) {
                // Glide.with(view) ties the request to the view's lifecycle, and into(view)
                // replaces any earlier request for the same view.
                RequestManager requestManager = Glide.with(roundedImageView);
                String imageUrl = themeItem.imageUrl;
                requestManager.as(Drawable.class).load(imageUrl).into(roundedImageView);
            }
        }
        if ((flags & 8) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        GalleryActionHandler galleryActionHandler = this.fragment;
        // A click does nothing until a fragment is set.
        if (galleryActionHandler != null) {
            ((GalleryFragment) galleryActionHandler).navigate(R.id.action_nav_gallery_to_nav_buttons, null);
        }
    }

    /**
     * Only slot 0, the theme, is observed; a whole-value change (fieldId 0) sets bit 1, and any
     * other slot returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        LiveData liveData = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    public final void setFragment(GalleryActionHandler galleryActionHandler) {
        this.fragment = galleryActionHandler;
        synchronized (this) {
            // Bit 2 is in no mask, so this only marks a rebind as pending.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    public final void setViewModel(ContactsViewModel contactsViewModel) {
        this.viewModel = contactsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Rebinds every value; the first-bind bit 8 stays clear, the click listener is already set.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 7;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the fragment, 2 the view model, as notifyPropertyChanged reports them.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setFragment((GalleryActionHandler) variable);
        } else if (variableId == 2) {
            setViewModel((ContactsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
