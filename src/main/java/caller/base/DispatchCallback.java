/*
 * Acts as several unrelated listener types. Only onChanged dispatches on kind; each other method
 * serves one interface and casts target directly to what it needs. The paths relay activity
 * results to a BaseActivity's pendingAction, reset the contacts filter when search closes, pass
 * the token task to NewMainService, and handle back navigation and LiveData changes for the
 * saved-themes, menu and preview screens. The largest path rebuilds a ThemesSavedViewModel's list:
 * it keeps an unmodified copy of each theme in originals, merges pending choices from other view
 * models into the theme whose id equals currentId, and sets applyEnabled when that theme changed.
 */
package caller.base;

import androidx.appcompat.widget.SearchView;
import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Observer;
import androidx.activity.result.ActivityResultCallback;

import com.rensavex.caller.ui.contacts.ContactsFragment;
import com.rensavex.caller.ui.menu.MenuFragment;
import com.rensavex.caller.ui.preview.PreviewFragment;
import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;
import com.elreza.caller.lib.new_verssion.NewMainService;

import com.google.android.gms.tasks.Task;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import savedthemes.ThemesSavedViewModel;

import model.ContactInfo;
import model.ThemeItem;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchCallback implements ActivityResultCallback, SearchView.OnCloseListener, Observer, BaseFragment.BackPressListener, com.google.android.gms.tasks.OnCompleteListener, SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Object target;

    /**
     * target must be of the type the called method casts it to, or that method throws
     * ClassCastException.
     */
    public DispatchCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        BaseActivity baseActivity = (BaseActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        baseActivity.getClass();
        try {
            baseActivity.pendingAction.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 1: the contacts search view was closed, so every contact is shown again. false lets
     * the search view collapse as usual.
     */
    @Override // SearchView.OnCloseListener
    public final boolean onClose() {
        ContactsFragment contactsFragment = (ContactsFragment) this.target;
        contactsFragment.adapter.filter.filter(null);
        return false;
    }

    @Override
    public final Object execute() {
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }

    @Override // caller.base.BaseFragment.BackPressListener
    public final void onNavigateBack() {
        ThemesSavedFragment themesSavedFragment = (ThemesSavedFragment) this.target;
        int DEFAULT_POSITION = ThemesSavedFragment.DEFAULT_POSITION;
        themesSavedFragment.getBaseActivity().backPressListener = null;
        themesSavedFragment.viewModel.reload();
        if (themesSavedFragment.getBaseActivity() != null) {
            themesSavedFragment.getBaseActivity().onBackPressed();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        NewMainService.onFcmTokenReceived((Function1) this.target, task);
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            // The emitted list is not used; any change just makes the menu view model refresh.
            case 2:
                MenuFragment menuFragment = (MenuFragment) obj2;
                List list = (List) obj;
                menuFragment.menuViewModel.refresh();
                return;
            case 3:
                // Stores the new list, then lets preferences pick the contact to preview from it.
                PreviewFragment previewFragment = (PreviewFragment) obj2;
                List list2 = (List) obj;
                previewFragment.viewModel.items.setValue(list2);
                previewFragment.viewModel.contact.setValue(previewFragment.preferences.pick(list2));
                return;
            // Every kind other than 2 and 3 rebuilds the saved themes.
            default:
                ThemesSavedViewModel themesSavedViewModel = (ThemesSavedViewModel) obj2;
                List list3 = (List) obj;
                // Pending choices: each counts as not chosen when it is null, or when it holds -1,
                // a null URL or an empty list.
                ThemeItem themeItem = themesSavedViewModel.themesViewModel.selectedTheme.getValue();
                ThemeItem themeItem2 = themesSavedViewModel.contactsViewModel.theme.getValue();
                Integer num = themesSavedViewModel.settingsViewModel.selectedIndex.getValue();
                List<ContactInfo> list4 = themesSavedViewModel.weatherViewModel.selectedContacts.getValue();
                androidx.lifecycle.MutableLiveData<Boolean> changedFlag = themesSavedViewModel.applyEnabled;
                // applyEnabled starts false on each emission and becomes true only if the current
                // theme takes at least one edit.
                changedFlag.setValue(Boolean.FALSE);
                ArrayList arrayList = themesSavedViewModel.originals;
                // originals is cleared first so it mirrors only this emission.
                arrayList.clear();
                Iterator<ThemeItem> it = list3.iterator();
                while (it.hasNext()) {
                    ThemeItem next = it.next();
                    next.getClass();
                    // Keep an unmodified copy before applying the pending edits
                    ThemeItem themeItem3 = new ThemeItem();
                    themeItem3.type = next.type;
                    themeItem3.id = next.id;
                    themeItem3.imageRes = next.imageRes;
                    themeItem3.lightStatusBar = next.lightStatusBar;
                    themeItem3.imageUrl = next.imageUrl;
                    themeItem3.buttonImage = next.buttonImage;
                    // contacts is assigned by reference, so the copy shares the same list object.
                    themeItem3.contacts = next.contacts;
                    arrayList.add(themeItem3);
                    // Only the theme whose id equals currentId receives edits; the others pass
                    // through unchanged.
                    if (next.id == themesSavedViewModel.currentId) {
                        boolean modified = false;
                        // A built-in image wins over a picked URL; for example, if both are set,
                        // type becomes 1 and imageUrl is cleared.
                        if (themeItem != null && themeItem.imageRes != -1) {
                            next.type = 1;
                            next.imageRes = themeItem.imageRes;
                            next.lightStatusBar = themeItem.lightStatusBar;
                            next.imageUrl = null;
                            modified = true;
                        } else if (themeItem2 != null && themeItem2.imageUrl != null) {
                            next.type = 2;
                            next.imageRes = 0;
                            next.lightStatusBar = false;
                            next.imageUrl = themeItem2.imageUrl;
                            modified = true;
                        }
                        if (num != null && num.intValue() != -1) {
                            next.buttonImage = num;
                            modified = true;
                        }
                        boolean changed = true;
                        // A non-empty contacts choice always counts as a change; with no contacts,
                        // the flag follows the earlier edits. For example, with no image, button
                        // -1 and two contacts, applyEnabled still becomes true.
                        if (list4 == null || list4.size() <= 0) {
                            changed = modified;
                        } else {
                            next.contacts = list4;
                        }
                        if (changed) {
                            changedFlag.setValue(Boolean.TRUE);
                        }
                    }
                }
                // The same list, now edited in place, is published.
                themesSavedViewModel.themes.setValue(list3);
                return;
        }
    }
}
