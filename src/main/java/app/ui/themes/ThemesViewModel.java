/*
 * Holds six bundled themes set up in the constructor, together with the current pick and the apply
 * flag. The themes binding reads these and writes them back.
 */
package app.ui.themes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.List;

import model.ThemeItem;

/**
 * The bundled themes and the one picked on the themes screen (NONE until a pick).
 */
public class ThemesViewModel extends ViewModel {
    /**
     * NONE is a sentinel theme with resource -1. The binding compares by reference, so only this
     * instance counts as no pick.
     */
    public static final ThemeItem NONE = new ThemeItem(-1, true);

    public final MutableLiveData<List<ThemeItem>> themes = new MutableLiveData<>();
    public final MutableLiveData<ThemeItem> selectedTheme = new MutableLiveData<>(NONE);
    /**
     * Apply starts off and is turned on by the binding once any theme other than NONE is picked.
     */
    public final MutableLiveData<Boolean> applyEnabled = new MutableLiveData<>(false);

    public ThemesViewModel() {
        List<ThemeItem> list = new ArrayList<>();
        list.add(new ThemeItem(R.drawable.theme_1, false));
        list.add(new ThemeItem(R.drawable.theme_2, false));
        list.add(new ThemeItem(R.drawable.theme_3, true));
        list.add(new ThemeItem(R.drawable.theme_4, false));
        list.add(new ThemeItem(R.drawable.theme_5, true));
        list.add(new ThemeItem(R.drawable.theme_6, false));
        themes.setValue(list);
    }
}
