package app.ui.selection;

import androidx.databinding.InverseBindingListener;

import com.rensavex.caller.ui.contacts.ContactsAdapter;
import com.rensavex.caller.ui.permissions.PermissionsAdapter;
import com.rensavex.caller.ui.themes.ThemesAdapter;
import com.rensavex.caller.ui.themes_saved.ThemesSavedAdapter;

/**
 * Given to an adapter by its binding: a change in the adapter (selection, checks) is reported to
 * the binding's owner, which writes it back to the view model.
 */
public final class SelectionListener implements ThemesAdapter.ThemeItemListener, PermissionsAdapter.PermissionItemListener,
        ThemesSavedAdapter.ItemListener, ContactsAdapter.Refreshable {
    public final InverseBindingListener owner;

    public SelectionListener(InverseBindingListener owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.onChange();
    }
}
