/*
 * Binds a settings list and a submit button to SettingsViewModel through a bit mask of dirty
 * flags. Setters and LiveData callbacks set bits and request a rebind; executeBindings takes and
 * clears the mask under the lock, then updates only the views whose bits are set. Selection flows
 * both ways: the view model's items and index are pushed into the ButtonsAdapter, and the
 * adapter's own selection changes come back through selectionListener, which writes the index and
 * the enabled flag. Button clicks reach onClick, which hands off to the host fragment.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseListAdapter;

import caller.base.BaseActivity;
import caller.base.DispatchCallable;

import buttons.ButtonsAdapter;
import buttons.ButtonsFragmentAction;
import buttons.ButtonsHost;
import app.ui.selection.SelectionListener;
import buttons.SettingsViewModel;

import callback.ClickListener;

import com.rensavex.caller.ui.buttons.ButtonsFragment;
import com.elreza.caller.R;

import java.util.List;

public final class ButtonsBindingImpl extends ButtonsBinding implements ClickListener.ClickHandler {
    /**
     * Bits: 1 items changed, 2 enabled changed, 4 fragment set, 8 view model set, 16 full bind.
     */
    public long dirtyFlags = -1;
    /**
     * Source id 1 identifies this listener's clicks when they come back to onClick.
     */
    public final ClickListener mboundView2;
    /**
     * Runs when the adapter reports a selection change, and -1 stands for no selection. Picking
     * row 2 stores 2 and sets enabled true; clearing the selection stores -1 and sets it false.
     * The enabled write comes back through onFieldChange as bit 2 and updates the button on the
     * next rebind.
     */
    public final InverseBindingListener selectionListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            RecyclerView recyclerView = ButtonsBindingImpl.this.recyclerView;
            int noFlags = ButtonsFragment.NO_FLAGS;
            // The adapter is read at call time, so with no adapter attached the index stays -1.
            ButtonsAdapter buttonsAdapter = (ButtonsAdapter) recyclerView.getAdapter();
            Integer num = -1;
            if (buttonsAdapter != null) {
                num = buttonsAdapter.selectedIndex;
            }
            SettingsViewModel settingsViewModel = ButtonsBindingImpl.this.viewModel;
            if (settingsViewModel != null) {
                settingsViewModel.selectedIndex.setValue(num);
                settingsViewModel.enabled.setValue(Boolean.valueOf(num.intValue() != -1));
            }
        }
    };
    public final Button submitButton;

    public ButtonsBindingImpl(DataBindingComponent component, View view) {
        // mapBindings collects three views: slot 0 is the root layout, 1 the list, 2 the button.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
    }

    private ButtonsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (RecyclerView) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        Button button = (Button) bindings[2];
        this.submitButton = button;
        button.setTag(null);
        this.recyclerView.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so it can be looked up
        // from the view.
        view.setTag(R.id.dataBinding, this);
        this.mboundView2 = new ClickListener(this, 1);
        synchronized (this) {
            // 16 forces every section of executeBindings to run once, including the one-time click
            // and adapter callback wiring.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * The flags are copied and cleared together under the lock, so a bit set while binding runs is
     * kept for the next pass rather than lost.
     */
    @Override
    public final void executeBindings() {
        long flags;
        Integer num;
        List<Integer> list;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsViewModel settingsViewModel = this.viewModel;
        boolean enabledValue = false;
        Boolean bool = null;
        // 27 is 1, 2, 8 and 16 together. The fragment bit 4 is absent because the fragment is only
        // read when the button is clicked.
        if ((27 & flags) != 0) {
            if ((flags & 25) != 0) {
                MutableLiveData<List<Integer>> itemsData = null;
                if (settingsViewModel != null) {
                    itemsData = settingsViewModel.items;
                }
                // Re-registering slot 0 moves observation to the current view model's items, or
                // drops it when there is no view model.
                updateLiveDataRegistration(0, itemsData);
                if (itemsData != null) {
                    list = itemsData.getValue();
                } else {
                    list = null;
                }
            } else {
                list = null;
            }
            // The selected index is not observed, so it is read only on a new view model or a full
            // bind (24 = 8 | 16).
            if (!((flags & 24) == 0 || settingsViewModel == null)) {
                num = settingsViewModel.selectedIndex.getValue();
            } else {
                num = null;
            }
            if ((flags & 26) != 0) {
                MutableLiveData<Boolean> enabledData = null;
                if (settingsViewModel != null) {
                    enabledData = settingsViewModel.enabled;
                }
                updateLiveDataRegistration(1, enabledData);
                if (enabledData != null) {
                    bool = enabledData.getValue();
                }
                // safeUnbox turns a missing value into false, which leaves the button disabled.
                enabledValue = ViewDataBinding.safeUnbox(bool);
            }
        } else {
            list = null;
            num = null;
        }
        if ((flags & 26) != 0) {
            this.submitButton.setEnabled(enabledValue);
        }
        if ((16 & flags) != 0) {
            // This runs only on a full bind. The click listener and the adapter's selection
            // callback are wired here, and the callback is set only if the RecyclerView already
            // has its adapter.
            this.submitButton.setOnClickListener(this.mboundView2);
            RecyclerView recyclerView = this.recyclerView;
            InverseBindingListener listener = this.selectionListener;
            int noFlags = ButtonsFragment.NO_FLAGS;
            ButtonsAdapter buttonsAdapter = (ButtonsAdapter) recyclerView.getAdapter();
            if (buttonsAdapter != null) {
                buttonsAdapter.selectionListener = new SelectionListener(listener);
            }
        }
        if ((flags & 24) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            int noFlags = ButtonsFragment.NO_FLAGS;
            ButtonsAdapter buttonsAdapter = (ButtonsAdapter) recyclerView.getAdapter();
            // Writing only when the index differs avoids redrawing the list for a value it already
            // shows.
            if (buttonsAdapter != null && buttonsAdapter.selectedIndex != num.intValue()) {
                buttonsAdapter.selectedIndex = num;
                buttonsAdapter.notifyChanged();
            }
        }
        if ((flags & 25) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            int noFlags = ButtonsFragment.NO_FLAGS;
            ButtonsAdapter buttonsAdapter = (ButtonsAdapter) recyclerView.getAdapter();
            // A null list leaves the adapter's current items in place.
            if (buttonsAdapter != null && list != null) {
                buttonsAdapter.items = list;
                buttonsAdapter.notifyChanged();
            }
        }
    }

    /**
     * Does nothing until a fragment is set. If the fragment came from back navigation, the click
     * only goes back. Otherwise a ButtonsFragmentAction is stored on the activity as pendingAction
     * before the READ_CONTACTS permission request is launched, so it is already in place when the
     * request starts.
     */
    @Override
    public final void onClick(int sourceId) {
        ButtonsHost buttonsHost = this.fragment;
        if (buttonsHost != null) {
            ButtonsFragment buttonsFragment = (ButtonsFragment) buttonsHost;
            if (buttonsFragment.fromBack) {
                buttonsFragment.goBack();
                return;
            }
            BaseActivity baseActivity = buttonsFragment.getBaseActivity();
            ButtonsFragmentAction action = new ButtonsFragmentAction(0, buttonsFragment);
            String[] permissions = {"android.permission.READ_CONTACTS"};
            baseActivity.pendingAction = new DispatchCallable(baseActivity, 0, action);
            baseActivity.storageLauncher.launch(permissions);
        }
    }

    /**
     * Slot 0 is the items LiveData (bit 1) and slot 1 the enabled LiveData (bit 2). Only fieldId
     * 0, the whole-value change, marks either one dirty, and any other slot returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData liveData = (MutableLiveData) object;
            return onEnabledChange(fieldId);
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

    public final void setFragment(ButtonsHost buttonsHost) {
        // Bit 4 is tested by no mask in executeBindings, so it only marks a rebind as pending.
        this.fragment = buttonsHost;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Property id 1 matches the fragment id in setVariable.
        notifyPropertyChanged(1);
        requestRebind();
    }

    public final void setViewModel(SettingsViewModel settingsViewModel) {
        this.viewModel = settingsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    public final boolean onEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    /**
     * True while any bit is still pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 16 alone is enough here, because every mask in executeBindings includes it.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the fragment, 2 the view model.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setFragment((ButtonsHost) variable);
        } else if (variableId == 2) {
            setViewModel((SettingsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
