/*
 * Builds the rows of the menu screen and publishes them through LiveData. Each row gets fixed
 * icon, title and description resources. The flash and fullscreen rows then take their checked
 * state from preferences, and the saved-themes row is disabled when no themes are saved. The
 * constructor loads the rows once, and refresh runs the same build again.
 */
package app.ui.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import di.AppContainer;
import model.MenuItem2;
import app.settings.Preferences;
import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.List;

public final class MenuViewModel extends ViewModel {
    public final MutableLiveData<List<MenuItem2>> items;

    public final void loadItems() {
        Preferences defaultValue = AppContainer.get();
        // A new list is built on every call, so observers receive a fresh list instead of a
        // changed old one.
        List<MenuItem2> ignoredValues = new ArrayList<MenuItem2>();
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_themes, R.string.MenuFragment_themes_title,
                R.string.MenuFragment_themes_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_gallery, R.string.MenuFragment_gallery_title,
                R.string.MenuFragment_gallery_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_share, R.string.MenuFragment_share_title,
                R.string.MenuFragment_share_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_flash, R.string.MenuFragment_flash_title,
                R.string.MenuFragment_flash_description, true));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_fullscreen, R.string.MenuFragment_fullscreen_title,
                R.string.MenuFragment_fullscreen_description, true));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_themes_saved, R.string.MenuFragment_themes_saved_title,
                R.string.MenuFragment_themes_saved_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_support, R.string.MenuFragment_support_title,
                R.string.MenuFragment_support_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_privacy, R.string.MenuFragment_privacy_title,
                R.string.MenuFragment_privacy_description, false));
        ignoredValues.add(new MenuItem2(R.drawable.ic_menu_terms, R.string.MenuFragment_terms_title,
                R.string.MenuFragment_terms_description, false));

        // Rows are matched by title resource, so a row's title id acts as its identity. The
        // defaults used here (flash off, fullscreen on) must match the ones
        // OptionItemClickListener uses when it toggles these preferences.
        for (MenuItem2 key : ignoredValues) {
            if (key.titleRes == R.string.MenuFragment_flash_title) {
                key.checked = defaultValue.getBoolean("pref_flash", false);
            } else if (key.titleRes == R.string.MenuFragment_fullscreen_title) {
                key.checked = defaultValue.getBoolean("pref_fullscreen", true);
            } else if (key.titleRes == R.string.MenuFragment_themes_saved_title) {
                // With zero saved themes the row is disabled, and OptionItemClickListener ignores
                // clicks on disabled rows.
                key.disabled = defaultValue.getSavedThemes().size() == 0;
            }
        }

        // LiveData.setValue must be called on the main thread, so loadItems and refresh must run
        // there.
        items.setValue(ignoredValues);
    }

    /**
     * Rebuilds the rows, e.g. after the saved themes changed.
     */
    public final void refresh() {
        loadItems();
    }

    public MenuViewModel() {
        super();
        items = new MutableLiveData<List<MenuItem2>>();
        new MutableLiveData<Boolean>(true);
        loadItems();
    }
}
