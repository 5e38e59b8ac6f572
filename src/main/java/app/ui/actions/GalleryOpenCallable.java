/*
 * Runs as a task. When the inherited value holds a picked image Uri, it stores that Uri as a new
 * theme in the fragment's view model and navigates from the menu to the gallery screen.
 */
package app.ui.actions;

import android.net.Uri;

import app.contacts.ContactsViewModel;
import model.ThemeItem;
import app.ui.BaseTask;
import com.rensavex.caller.ui.menu.MenuFragment;
import com.elreza.caller.R;

public final class GalleryOpenCallable extends BaseTask {
    public final MenuFragment fragment;

    public GalleryOpenCallable(MenuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        // A null value leaves both the theme and the current screen unchanged.
        if (value != null) {
            ContactsViewModel selected = fragment.viewModel;
            selected.theme.setValue(new ThemeItem((Uri) value));
            fragment.navigate(R.id.action_nav_menu_to_nav_gallery, null);
        }
    }

    @Override
    public final Object call() {
        // call only runs execute, so callers always get null back.
        execute();
        return null;
    }
}
