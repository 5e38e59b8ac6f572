package observable;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import model.ThemeItem;

/**
 * The saved themes as observable data: ThemeRepository publishes the list here after each change.
 */
public class ObservableSettings extends MutableLiveData<List<ThemeItem>> {

    public ObservableSettings(List<ThemeItem> value) {
        super(value);
    }
}
