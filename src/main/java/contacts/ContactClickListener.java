package contacts;

import android.view.View;

import com.rensavex.caller.ui.contacts.ContactsAdapter;

import model.ContactInfo;

/**
 * A tap on a contact row toggles its check and tells the adapter's listeners (selection,
 * select-all state).
 */
public final class ContactClickListener implements View.OnClickListener {
    public final ContactsAdapter.ContactViewHolder holder;
    public final ContactInfo item;

    public ContactClickListener(ContactsAdapter.ContactViewHolder holder, ContactInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ContactsAdapter adapter = (ContactsAdapter) holder.getBindingAdapter();
        item.checked = !item.checked;
        adapter.notifyItemChanged(holder.getBindingAdapterPosition());
        adapter.refreshAll();
    }
}
