/*
 * Gives settings code one object for both plain flags and saved themes. Flags come from the
 * default SharedPreferences, and themes come from the ThemeRepository passed in.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import model.ThemeItem;
import repository.ThemeRepository;

/**
 * The app's settings on the default SharedPreferences ("pref_flash", "pref_fullscreen").
 */
public class Preferences {
    public final Context context;
    private final ThemeRepository themeRepository;

    public Preferences(Context context, ThemeRepository themeRepository) {
        this.context = context;
        this.themeRepository = themeRepository;
    }

    public SharedPreferences getSharedPreferences() {
        // Looked up again on each call, so nothing is cached in this class.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public List<ThemeItem> getSavedThemes() {
        // Saved themes come from ThemeRepository, not from SharedPreferences.
        return themeRepository.getSavedThemes();
    }
}
