package buttons;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled call-button styles (drawable ids) and the one picked: selectedIndex holds the
 * picked drawable id, -1 for none; enabled is true once one is picked.
 */
public class SettingsViewModel extends ViewModel {
    public final MutableLiveData<List<Integer>> items = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>(-1);
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);

    public SettingsViewModel() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.buttons_1);
        list.add(R.drawable.buttons_2);
        list.add(R.drawable.buttons_3);
        list.add(R.drawable.buttons_4);
        items.setValue(list);
    }
}
