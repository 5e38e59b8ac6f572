package contacts;

import android.view.View;

import com.rensavex.caller.ui.contacts.ContactsFragment;

import app.binding.ContactsBinding;

/**
 * kind 0: a tap anywhere on the contacts search view opens it for typing.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int kind;
    public final ContactsFragment fragment;

    public SearchClickListener(int kind, ContactsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ContactsBinding) fragment.binding).searchView.setIconified(false);
    }
}
