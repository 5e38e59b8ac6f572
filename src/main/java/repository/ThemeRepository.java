/*
 * Keeps the saved themes as one JSON array under a single SharedPreferences key, and republishes
 * the whole list through settings after each save. Every read parses the stored string again, so
 * each caller gets its own objects. save is the only writer: it copies the theme, gives it an id,
 * writes the list with apply, then publishes a fresh read.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.ContactInfo;
import model.ThemeItem;
import observable.ObservableSettings;

/**
 * Saved themes, kept as JSON in SharedPreferences. settings publishes the saved list.
 */
public class ThemeRepository {
    private static final String PREFS = "saved_themes";
    private static final String KEY = "themes";

    public final Context context;
    public final ObservableSettings settings;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ThemeRepository(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.settings = new ObservableSettings(read());
    }

    public List<ThemeItem> getSavedThemes() {
        return read();
    }

    /**
     * Saves a copy of the theme: one with the id of a saved theme replaces it, any other gets the
     * next id. contactId is set to its first contact.
     */
    public void save(ThemeItem theme) {
        // The JSON round trip gives a detached copy, so the contactId and id set below leave the
        // caller's object alone until line-free write-back of the id.
        ThemeItem copy = gson.fromJson(gson.toJson(theme), ThemeItem.class);
        if (copy.contacts != null && !copy.contacts.isEmpty()) {
            copy.contactId = copy.contacts.get(0).id;
        }
        List<ThemeItem> themes = read();
        int index = -1;
        int maxId = 0;
        // One pass finds both the slot with the same id and the highest id. For example, saved ids
        // 1, 2 and 5 with a new theme of id 0 give it id 6.
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).id == copy.id) {
                index = i;
            }
            maxId = Math.max(maxId, themes.get(i).id);
        }
        if (copy.id > 0 && index >= 0) {
            themes.set(index, copy);
        } else {
            copy.id = maxId + 1;
            themes.add(copy);
        }
        // The caller's object learns its assigned id, so saving the same object again replaces its
        // entry instead of appending another.
        theme.id = copy.id;
        prefs.edit().putString(KEY, gson.toJson(themes)).apply();
        // LiveData.setValue may only run on the main thread, so other threads post the value
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            settings.setValue(read());
        } else {
            settings.postValue(read());
        }
    }

    /**
     * The most recently saved theme applied to the contact, or null.
     */
    public ThemeItem findByContactId(String contactId) {
        List<ThemeItem> themes = read();
        // Walking from the end means that, of several themes listing the contact, the one latest
        // in the stored list wins.
        for (int i = themes.size() - 1; i >= 0; i--) {
            ThemeItem theme = themes.get(i);
            if (theme.contacts == null) {
                continue;
            }
            for (ContactInfo contact : theme.contacts) {
                if (contactId != null && contactId.equals(contact.id)) {
                    return theme;
                }
            }
        }
        return null;
    }

    private List<ThemeItem> read() {
        String json = prefs.getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<ThemeItem>>() {}.getType());
    }
}
