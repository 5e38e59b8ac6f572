package app.ui.preview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import model.ContactInfo;
import model.ThemeItem;

/**
 * What the preview shows: theme, call-button drawable, the contact shown, and the chosen contacts.
 */
public class PreviewViewModel extends ViewModel {
    public final MutableLiveData<ThemeItem> theme = new MutableLiveData<>();
    public final MutableLiveData<Integer> iconRes = new MutableLiveData<>();
    public final MutableLiveData<ContactInfo> contact = new MutableLiveData<>();
    public final MutableLiveData<List<ContactInfo>> items = new MutableLiveData<>();
}
