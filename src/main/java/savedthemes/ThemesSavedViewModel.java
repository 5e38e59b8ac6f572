package savedthemes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.contacts.ContactsViewModel;
import app.ui.themes.ThemesViewModel;
import buttons.SettingsViewModel;
import caller.base.DispatchCallback;
import caller.base.SwitchingCallback;
import contacts.WeatherViewModel;
import di.AppContainer;
import model.ThemeItem;

/**
 * The saved-themes screen: the saved list with pending edits, the page shown (selected), and
 * whether there is something to apply. Edits are made on the shared view models (themes, gallery,
 * buttons, contacts) and merged into the theme with id currentId when the saved list is
 * delivered again (onNewSettings).
 */
public class ThemesSavedViewModel extends ViewModel {
    public static final ThemeItem NONE = ThemesViewModel.NONE;
    private static final Gson GSON = new Gson();

    public ThemesViewModel themesViewModel;
    public ContactsViewModel contactsViewModel;
    public SettingsViewModel settingsViewModel;
    public WeatherViewModel weatherViewModel;
    public ThemesSavedView view;

    public final MutableLiveData<List<ThemeItem>> themes = new MutableLiveData<>();
    public final MutableLiveData<ThemeItem> selected = new MutableLiveData<>(NONE);
    public final MutableLiveData<Boolean> applyEnabled = new MutableLiveData<>(false);
    /** The saved themes as they were before the pending edits. */
    public final ArrayList<ThemeItem> originals = new ArrayList<>();
    /** Id of the theme being edited; -1 for none. */
    public int currentId = -1;
    /** The list as it was when an edit started (snapshot). */
    public List<ThemeItem> savedState;

    /**
     * Starts the screen afresh from the saved themes, no edit pending.
     */
    public void load() {
        resetEdits();
        savedState = null;
        List<ThemeItem> list = AppContainer.getThemeRepository().getSavedThemes();
        originals.clear();
        originals.addAll(list);
        themes.setValue(list);
        selected.setValue(list.isEmpty() ? NONE : list.get(0));
    }

    /**
     * No theme is being edited, and the picks on the shared view models (left from an earlier
     * setup or edit) are cleared, so that they are not merged into a saved theme.
     */
    public void resetEdits() {
        currentId = -1;
        applyEnabled.setValue(false);
        themesViewModel.selectedTheme.setValue(ThemesViewModel.NONE);
        themesViewModel.applyEnabled.setValue(false);
        contactsViewModel.theme.setValue(null);
        settingsViewModel.selectedIndex.setValue(-1);
        settingsViewModel.enabled.setValue(false);
        weatherViewModel.select(null);
    }

    /**
     * Drops the pending edits: the saved list comes back as it is stored.
     */
    public void reload() {
        load();
    }

    /**
     * Marks the selected theme as the one being edited and returns the current list.
     */
    public List<ThemeItem> snapshot() {
        ThemeItem theme = getSelected();
        currentId = theme != null ? theme.id : -1;
        List<ThemeItem> list = themes.getValue();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The theme on the page shown, or null when it is not one of the saved themes.
     */
    public ThemeItem getSelected() {
        ThemeItem theme = selected.getValue();
        List<ThemeItem> list = themes.getValue();
        return theme != null && list != null && list.contains(theme) ? theme : null;
    }

    /**
     * The saved list was delivered: merge the pending edits into the theme being edited.
     */
    public void onNewSettings(List<ThemeItem> list) {
        // The merge edits the themes it is given: it gets copies, so the saved list stays as saved.
        List<ThemeItem> copies = new ArrayList<>();
        for (ThemeItem theme : list) {
            copies.add(GSON.fromJson(GSON.toJson(theme), ThemeItem.class));
        }
        new DispatchCallback(0, this).onChanged(copies);
    }

    /**
     * Keeps the page selection on a theme of the new list (the same id, else the first).
     */
    public void onNewThemes(List<ThemeItem> list) {
        if (list == null || list.isEmpty()) {
            selected.setValue(NONE);
            return;
        }
        ThemeItem theme = selected.getValue();
        for (ThemeItem item : list) {
            if (theme != null && item.id == theme.id) {
                if (item != theme) {
                    selected.setValue(item);
                }
                return;
            }
        }
        selected.setValue(list.get(0));
    }

    /**
     * The page changed: nothing is edited until a row is tapped again.
     */
    public void onPageChanged() {
        if (!Boolean.TRUE.equals(applyEnabled.getValue())) {
            currentId = -1;
        }
    }

    /**
     * Back on the saved-themes screen: drop the edits and leave.
     */
    public void onActionClick() {
        new SwitchingCallback(0, new DispatchCallback(0, view)).onTriggered();
    }
}
