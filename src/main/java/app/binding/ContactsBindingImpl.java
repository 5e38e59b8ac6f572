/*
 * Binds a checkable contact list, a select-all checkbox and a done button to WeatherViewModel.
 * Setters and LiveData callbacks set bits in dirtyFlags and request a rebind; executeBindings
 * takes and clears the mask under the lock and updates only the parts whose bits are set. Data
 * runs in a loop: the view model's lists and flags are pushed into the ContactsAdapter and
 * widgets, and three adapter listeners post the checked state back. The checkbox, the all-checked
 * pass and the selected-contacts pass compare the incoming value with what is already held, so a
 * value that comes back unchanged is not applied again.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectableListAdapter;

import callback.ClickListener;

import com.rensavex.caller.ui.contacts.ContactsAdapter;
import com.rensavex.caller.ui.contacts.ContactsFragment;
import com.elreza.caller.R;

import app.ui.selection.SelectionListener;
import contacts.ContactsHost;
import app.ui.selection.SelectionListener;
import app.ui.selection.SelectionListener;
import contacts.WeatherViewModel;

import model.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ContactsBindingImpl extends ContactsBinding implements ClickListener.ClickHandler {
    /**
     * Holds views that have ids but no bound expressions, mapped to slots 5 (search box) and 6
     * (tooltip) of the seven bindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits 1, 2, 4 and 8 are contacts, all-selected, has-selection and selected contacts (LiveData
     * slots 0 to 3). Bit 16 is the fragment, 32 the view model and 64 the first bind.
     */
    public long dirtyFlags = -1;
    public final CheckBox mboundView11;
    /**
     * Source 1 is attached to the container and source 2 (mboundView3) to the done button; onClick
     * branches on these ids.
     */
    public final ClickListener mboundView2;
    public final ClickListener mboundView3;
    /**
     * Collects every checked contact from allItems rather than from the filtered items, then posts
     * the list to selectedContacts. postValue delivers later on the main thread, and the echo
     * returns through bit 8, where each entry matches the adapter and nothing is redrawn.
     */
    public final InverseBindingListener searchObserver = new InverseBindingListener() {
        @Override
        public final void onChange() {
            RecyclerView recyclerView = ContactsBindingImpl.this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            // The adapter is read at call time; without one, an empty list is posted.
            SelectableListAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            ArrayList arrayList = new ArrayList();
            if (contactsAdapter != null) {
                Iterator it = contactsAdapter.allItems.iterator();
                while (it.hasNext()) {
                    ContactInfo contactInfo = (ContactInfo) it.next();
                    if (contactInfo.checked) {
                        arrayList.add(contactInfo);
                    }
                }
            }
            WeatherViewModel weatherViewModel = ContactsBindingImpl.this.viewModel;
            if (weatherViewModel != null) {
                MutableLiveData selectedContacts = weatherViewModel.selectedContacts;
                if (selectedContacts != null) {
                    selectedContacts.postValue(arrayList);
                }
            }
        }
    };
    /**
     * Posts true if at least one contact in allItems is checked, stopping at the first hit. For
     * example, three contacts with only the second checked give true, which enables the done
     * button through bit 4.
     */
    public final InverseBindingListener selectionObserver = new InverseBindingListener() {
        @Override
        public final void onChange() {
            RecyclerView recyclerView = ContactsBindingImpl.this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            SelectableListAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            Boolean anyChecked;
            if (contactsAdapter != null) {
                boolean found = false;
                Iterator it = contactsAdapter.allItems.iterator();
                while (it.hasNext()) {
                    if (((ContactInfo) it.next()).checked) {
                        found = true;
                        break;
                    }
                }
                anyChecked = found;
            } else {
                // With no adapter, false is posted and the done button ends up disabled.
                anyChecked = Boolean.FALSE;
            }
            WeatherViewModel weatherViewModel = ContactsBindingImpl.this.viewModel;
            if (weatherViewModel != null) {
                MutableLiveData<Boolean> hasSelection = weatherViewModel.hasSelection;
                if (hasSelection != null) {
                    hasSelection.postValue(anyChecked);
                }
            }
        }
    };
    public final Button viewModelDoneButtonEnabled1;
    /**
     * Posts whether every contact is checked according to areAllChecked, or false with no adapter.
     * The value reaches the select-all checkbox through bit 2.
     */
    public final InverseBindingListener visibleObserver = new InverseBindingListener() {
        @Override
        public final void onChange() {
            RecyclerView recyclerView = ContactsBindingImpl.this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            ContactsAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            Boolean allChecked = contactsAdapter != null ? Boolean.valueOf(contactsAdapter.areAllChecked()) : Boolean.FALSE;
            WeatherViewModel weatherViewModel = ContactsBindingImpl.this.viewModel;
            if (weatherViewModel != null) {
                MutableLiveData<Boolean> allSelected = weatherViewModel.allSelected;
                if (allSelected != null) {
                    allSelected.postValue(allChecked);
                }
            }
        }
    };

    static {
        sViewsWithIds.put(R.id.sv_search, 5);
        sViewsWithIds.put(R.id.tv_tooltip, 6);
    }

    public ContactsBindingImpl(DataBindingComponent component, View view) {
        // mapBindings fills seven slots: 0 root layout, 1 list, 2 container, 3 checkbox, 4 done
        // button, and 5 and 6 from sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    private ContactsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (LinearLayout) bindings[2], (RecyclerView) bindings[1], (SearchView) bindings[5], (TextView) bindings[6]);
        this.container.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        CheckBox checkBox = (CheckBox) bindings[3];
        this.mboundView11 = checkBox;
        checkBox.setTag(null);
        Button button = (Button) bindings[4];
        this.viewModelDoneButtonEnabled1 = button;
        button.setTag(null);
        this.recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.mboundView3 = new ClickListener(this, 2);
        this.mboundView2 = new ClickListener(this, 1);
        synchronized (this) {
            // 64 runs every section once, including the one-time click and adapter listener
            // wiring.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // The flags are taken and cleared together under the lock, so a bit set while binding
            // runs waits for the next pass.
            this.dirtyFlags = 0;
        }
        WeatherViewModel weatherViewModel = this.viewModel;
        List<ContactInfo> contactList;
        Boolean allSelected;
        boolean hasSelection;
        List<ContactInfo> selectedContacts;
        boolean allSelectedValue;
        // 111 is every bit except 16. The fragment is read only in onClick, so setting it never
        // re-reads any LiveData.
        if ((111 & flags) != 0) {
            // 97 = 64 | 32 | 1, so contacts are re-read on the first bind, on a new view model, or
            // when the contacts change.
            if ((flags & 97) != 0) {
                MutableLiveData<List<ContactInfo>> contactsData = null;
                if (weatherViewModel != null) {
                    contactsData = weatherViewModel.contacts;
                }
                // Registration in slot 0 follows the current view model; with none, it is dropped
                // and the list stays null.
                updateLiveDataRegistration(0, contactsData);
                if (contactsData != null) {
                    contactList = contactsData.getValue();
                } else {
                    contactList = null;
                }
            } else {
                contactList = null;
            }
            if ((flags & 98) != 0) {
                MutableLiveData<Boolean> allSelectedData = null;
                if (weatherViewModel != null) {
                    allSelectedData = weatherViewModel.allSelected;
                }
                updateLiveDataRegistration(1, allSelectedData);
                if (allSelectedData != null) {
                    allSelected = allSelectedData.getValue();
                } else {
                    allSelected = null;
                }
                // A missing value unboxes to false.
                allSelectedValue = ViewDataBinding.safeUnbox(allSelected);
            } else {
                allSelected = null;
                allSelectedValue = false;
            }
            if ((flags & 100) != 0) {
                MutableLiveData<Boolean> hasSelectionData = null;
                if (weatherViewModel != null) {
                    hasSelectionData = weatherViewModel.hasSelection;
                }
                updateLiveDataRegistration(2, hasSelectionData);
                // Until hasSelection holds a value, the done button stays disabled.
                hasSelection = ViewDataBinding.safeUnbox(hasSelectionData != null ? hasSelectionData.getValue() : null);
            } else {
                hasSelection = false;
            }
            if ((flags & 105) != 0) {
                MutableLiveData<List<ContactInfo>> selectedData = null;
                if (weatherViewModel != null) {
                    selectedData = weatherViewModel.selectedContacts;
                }
                updateLiveDataRegistration(3, selectedData);
                if (selectedData != null) {
                    selectedContacts = selectedData.getValue();
                } else {
                    selectedContacts = null;
                }
            } else {
                selectedContacts = null;
            }
        } else {
            contactList = null;
            hasSelection = false;
            allSelected = null;
            allSelectedValue = false;
            selectedContacts = null;
        }
        if ((flags & 64) != 0) {
            // The listeners can only be added if the RecyclerView already has its adapter at first
            // bind; otherwise they are never registered.
            this.container.setOnClickListener(this.mboundView2);
            this.viewModelDoneButtonEnabled1.setOnClickListener(this.mboundView3);
            RecyclerView recyclerView = this.recyclerView;
            InverseBindingListener searchListener = this.searchObserver;
            int noFlags = ContactsFragment.NO_FLAGS;
            ContactsAdapter searchAdapter = (ContactsAdapter) recyclerView.getAdapter();
            if (searchAdapter != null) {
                searchAdapter.listeners.add(new SelectionListener(searchListener));
            }
            RecyclerView selectionView = this.recyclerView;
            InverseBindingListener selectionListener = this.selectionObserver;
            ContactsAdapter selectionAdapter = (ContactsAdapter) selectionView.getAdapter();
            if (selectionAdapter != null) {
                selectionAdapter.listeners.add(new SelectionListener(selectionListener));
            }
            RecyclerView visibleView = this.recyclerView;
            InverseBindingListener visibleListener = this.visibleObserver;
            ContactsAdapter visibleAdapter = (ContactsAdapter) visibleView.getAdapter();
            if (visibleAdapter != null) {
                visibleAdapter.listeners.add(new SelectionListener(visibleListener));
            }
        }
        if ((flags & 98) != 0) {
            CompoundButton compoundButton = this.mboundView11;
            if (compoundButton.isChecked() != allSelectedValue) {
                compoundButton.setChecked(allSelectedValue);
            }
            RecyclerView recyclerView = this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            ContactsAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            // Every contact is checked or unchecked only when the adapter disagrees with
            // all-selected. Example: when one contact is unchecked after select-all,
            // visibleObserver posts false and areAllChecked is also false, so the other contacts
            // stay checked. After a container click turns false into true, every item is checked
            // and redrawn.
            if (contactsAdapter != null && contactsAdapter.areAllChecked() != allSelectedValue) {
                boolean booleanValue = allSelectedValue;
                Iterator<ContactInfo> it = contactsAdapter.allItems.iterator();
                while (it.hasNext()) {
                    it.next().checked = booleanValue;
                }
                contactsAdapter.notifyChanged();
                contactsAdapter.refreshAll();
            }
        }
        if ((flags & 100) != 0) {
            this.viewModelDoneButtonEnabled1.setEnabled(hasSelection);
            int noFlags = ContactsFragment.NO_FLAGS;
        }
        if ((flags & 97) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            ContactsAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            // A null list leaves the adapter's items as they were.
            if (contactsAdapter != null && contactList != null) {
                contactsAdapter.items = contactList;
                // items and allItems get the same list, and the listeners scan allItems, so the
                // selection also covers contacts hidden by a search.
                contactsAdapter.allItems = contactList;
                contactsAdapter.notifyChanged();
                // With a non-empty query the adapter's filter runs again, so a reload keeps the
                // current search applied.
                if (contactsAdapter.filter != null && !TextUtils.isEmpty(contactsAdapter.query)) {
                    contactsAdapter.filter.filter(contactsAdapter.query);
                }
                contactsAdapter.refreshAll();
            }
        }
        // 105 adds the contacts bit to 104, so a list that arrives after the selection gets it too.
        if ((flags & 105) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            int noFlags = ContactsFragment.NO_FLAGS;
            ContactsAdapter contactsAdapter = (ContactsAdapter) recyclerView.getAdapter();
            if (contactsAdapter != null) {
                // The selection differs when an entry is missing from the adapter or its checked state does not match
                boolean changed = false;
                // A null or empty selection counts as no change, so it never unchecks anything.
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    for (ContactInfo selected : selectedContacts) {
                        boolean matches = false;
                        // Ids are compared with Objects.equals, so two null ids count as equal.
                        for (ContactInfo item : contactsAdapter.allItems) {
                            if (Objects.equals(selected.id, item.id)) {
                                matches = selected.checked == item.checked;
                                break;
                            }
                        }
                        if (!matches) {
                            changed = true;
                            break;
                        }
                    }
                }
                // The second pass copies each selected entry's checked state onto the item with
                // the same id. Example: selected holds id 7 checked while adapter item 7 is
                // unchecked, so the first pass reports a change and this pass checks item 7. An
                // entry with no matching id is skipped here, but it still triggers the redraw.
                if (changed) {
                    if (selectedContacts != null && selectedContacts.size() > 0) {
                        for (ContactInfo selected : selectedContacts) {
                            for (ContactInfo item : contactsAdapter.allItems) {
                                if (Objects.equals(item.id, selected.id)) {
                                    item.checked = selected.checked;
                                    break;
                                }
                            }
                        }
                    }
                    contactsAdapter.notifyChanged();
                    contactsAdapter.refreshAll();
                }
            }
        }
    }

    /**
     * Source 1 toggles all-selected and treats a missing value as false, so the first click gives
     * true. Source 2 reads fromBack before clicking the search close button, then goes back or
     * navigates to the preview screen. Other ids do nothing.
     */
    @Override
    public final void onClick(int sourceId) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                ContactsHost contactsHost = this.fragment;
                if (contactsHost != null) {
                    ContactsFragment contactsFragment = (ContactsFragment) contactsHost;
                    boolean fromBack = contactsFragment.fromBack;
                    contactsFragment.searchCloseButton.performClick();
                    contactsFragment.searchCloseButton.performClick();
                    if (fromBack) {
                        contactsFragment.goBack();
                    } else {
                        contactsFragment.navigate(R.id.action_nav_contacts_to_nav_preview, null);
                    }
                }
            }
        } else {
            WeatherViewModel weatherViewModel = this.viewModel;
            if (weatherViewModel != null) {
                MutableLiveData<Boolean> allSelected = weatherViewModel.allSelected;
                Boolean newValue = true;
                Boolean current = allSelected.getValue();
                if (current != null) {
                    newValue = Boolean.valueOf(!current.booleanValue());
                }
                allSelected.setValue(newValue);
            }
        }
    }

    /**
     * Slots 0 to 3 match the registrations in executeBindings and set bits 1, 2, 4 and 8. Only
     * fieldId 0 counts, and an unknown slot returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    MutableLiveData liveData = (MutableLiveData) object;
                    return onSelectedContactsChange(fieldId);
                }
                MutableLiveData liveData = (MutableLiveData) object;
                return onHasSelectionChange(fieldId);
            }
            MutableLiveData liveData = (MutableLiveData) object;
            return onAllSelectedChange(fieldId);
        }
        MutableLiveData liveData = (MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    public final void setFragment(ContactsHost contactsHost) {
        this.fragment = contactsHost;
        synchronized (this) {
            // Bit 16 is in none of the executeBindings masks, so the new fragment is first used at
            // the next click.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    public final void setViewModel(WeatherViewModel weatherViewModel) {
        this.viewModel = weatherViewModel;
        synchronized (this) {
            // Bit 32 is in every view-model mask, so all four LiveData are re-read and their
            // registrations move to the new model.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    public final boolean onHasSelectionChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    public final boolean onAllSelectedChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    public final boolean onSelectedContactsChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Rebinds every value; the first-bind bit 64 stays clear so the adapter listeners are not
     * added twice.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 63;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the fragment, 2 the view model, as notifyPropertyChanged reports them.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setFragment((ContactsHost) variable);
        } else if (variableId == 2) {
            setViewModel((WeatherViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
