package app.contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.ThemeItem;

/**
 * The theme made from a gallery image (type 2), null until an image is picked.
 */
public class ContactsViewModel extends ViewModel {
    public final MutableLiveData<ThemeItem> theme = new MutableLiveData<>();
}
