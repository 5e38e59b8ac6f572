/*
 * Maps each data-binding layout to its generated binding class and back, using two arrays with
 * matching indexes. LAYOUTS[i] and TAGS[i] describe the same layout, and the switch in
 * getDataBinder builds the class for index i. To add a layout, add its id and tag at the same
 * position in both arrays and give it a case with that index.
 */
package com.elreza.caller;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ButtonsBindingImpl;
import app.binding.ContactsBindingImpl;
import app.binding.GalleryBindingImpl;
import app.binding.MenuBindingImpl;
import app.binding.PermissionsBindingImpl;
import app.binding.PreviewBindingImpl;
import app.binding.SimpleBindingImpl;
import app.binding.ThemesBindingImpl;
import app.binding.ThemesSavedBinding;
import app.binding.WelcomeBinding;

/**
 * The app's data-binding layouts: a layout id and its root tag give the binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The order must match TAGS and the switch cases. For example, fragment_splash is at index 6
     * and gets SimpleBindingImpl.
     */
    private static final int[] LAYOUTS = {
            R.layout.fragment_buttons, R.layout.fragment_contacts, R.layout.fragment_gallery,
            R.layout.fragment_menu, R.layout.fragment_permissions, R.layout.fragment_preview,
            R.layout.fragment_splash, R.layout.fragment_themes, R.layout.fragment_themes_saved,
            R.layout.fragment_welcome};
    private static final String[] TAGS = {
            "layout/fragment_buttons_0", "layout/fragment_contacts_0", "layout/fragment_gallery_0",
            "layout/fragment_menu_0", "layout/fragment_permissions_0", "layout/fragment_preview_0",
            "layout/fragment_splash_0", "layout/fragment_themes_0", "layout/fragment_themes_saved_0",
            "layout/fragment_welcome_0"};
    /**
     * Holds layout id → index + 1. SparseIntArray.get returns 0 for a missing key, so index 0
     * would look the same as "not found".
     */
    private static final SparseIntArray INDEX = new SparseIntArray(LAYOUTS.length);

    static {
        for (int i = 0; i < LAYOUTS.length; i++) {
            INDEX.put(LAYOUTS[i], i + 1);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Undoes the +1. fragment_buttons is stored as 1 and gives index 0. An id that is not
        // listed gives 0 − 1 = −1, so this returns null.
        int index = INDEX.get(layoutId) - 1;
        if (index < 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A layout this mapper knows, inflated with the wrong root tag, throws instead of being
        // bound with the wrong class.
        if (!TAGS[index].equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS[index] + " is invalid. Received: " + tag);
        }
        switch (index) {
            case 0: return new ButtonsBindingImpl(component, view);
            case 1: return new ContactsBindingImpl(component, view);
            case 2: return new GalleryBindingImpl(component, view);
            case 3: return new MenuBindingImpl(component, view);
            case 4: return new PermissionsBindingImpl(component, view);
            case 5: return new PreviewBindingImpl(component, view);
            case 6: return new SimpleBindingImpl(component, view);
            case 7: return new ThemesBindingImpl(component, view);
            case 8: return new ThemesSavedBinding(component, view);
            // default covers index 9, fragment_welcome.
            default: return new WelcomeBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every layout id when the binding is built from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // A tag not in TAGS gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The map is rebuilt on every call. An id other than 0, 1 or 2 gives null.
        SparseArray<String> keys = new SparseArray<>();
        keys.put(BR._all, "_all");
        keys.put(BR.callback, "callback");
        keys.put(BR.viewModel, "viewModel");
        return keys.get(localId);
    }
}
