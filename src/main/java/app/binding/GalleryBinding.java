/*
 * Declares the abstract binding for a gallery screen, holding fragment and ContactsViewModel slots
 * that GalleryBindingImpl fills and observes.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.contacts.ContactsViewModel;
import gallery.GalleryActionHandler;

public abstract class GalleryBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public GalleryActionHandler fragment;
    public ContactsViewModel viewModel;

    public GalleryBinding(Object bindingComponent, View view) {
        // The count 1 is the single observed LiveData slot, the theme.
        super(bindingComponent, view, 1);
    }

    public abstract void setFragment(GalleryActionHandler galleryActionHandler);

    public abstract void setViewModel(ContactsViewModel contactsViewModel);
}
