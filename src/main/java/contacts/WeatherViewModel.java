package contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import model.ContactInfo;

/**
 * The contacts selection: all contacts shown, the ones picked, and the select-all state.
 */
public class WeatherViewModel extends ViewModel {
    public final MutableLiveData<List<ContactInfo>> contacts = new MutableLiveData<>();
    public final MutableLiveData<Boolean> allSelected = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> hasSelection = new MutableLiveData<>(false);
    public final MutableLiveData<List<ContactInfo>> selectedContacts = new MutableLiveData<>(new ArrayList<>());

    /**
     * Preselects these contacts (a null list selects none).
     */
    public void select(List<ContactInfo> list) {
        List<ContactInfo> selected = list == null ? new ArrayList<>() : new ArrayList<>(list);
        selectedContacts.setValue(selected);
        hasSelection.setValue(!selected.isEmpty());
    }
}
