/*
 * Binds the saved-themes screen. executeBindings() copies the view model's theme list and
 * selection into the adapter, and row picks flow back to the view model through updateListener.
 * Five ClickListeners with ids 1 to 5 all land in onClick. Ids 1, 3 and 4 copy part of the
 * selected theme into another screen's view model, store a snapshot of this one, and navigate with
 * a back flag. Id 2 requests storage permission, and id 5 hands work to the activity once the
 * dialer is ready.
 */
package app.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavex.caller.ui.themes_saved.ThemesSavedAdapter;
import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;

import caller.base.BaseActivity;
import caller.base.BaseFragment;
import caller.base.StorageCheckCallable;
import callback.ClickListener;
import model.ThemeItem;
import savedthemes.ThemesSavedCallable;
import savedthemes.ThemesSavedStorageCallable;
import savedthemes.ThemesSavedView;
import savedthemes.ThemesSavedViewModel;
import buttons.SettingsViewModel;
import app.ui.selection.SelectionListener;
import app.ui.themes.ThemesViewModel;

import java.util.List;

/**
 * Binds the saved-themes screen: five click targets, the theme list and the apply button. The
 * dirty bits and the masks in executeBindings() match ThemesBindingImpl.
 */
public final class ThemesSavedBinding extends ThemesSavedBindingBase implements ClickListener.ClickHandler {
    // Dirty bits: 1 themes, 2 applyEnabled, 4 handler, 8 view model, 16 initial binding
    public long dirtyFlags;
    public final Button applyButton;
    public final ClickListener applyClickListener;
    public final ClickListener contactsClickListener;
    public final ClickListener restoreClickListener;
    public final ClickListener storageClickListener;
    public final ClickListener themeClickListener;
    public final LinearLayout contactsLayout;
    public final LinearLayout restoreLayout;
    public final LinearLayout storageLayout;
    public final LinearLayout themeLayout;
    public final androidx.databinding.InverseBindingListener updateListener;

    public ThemesSavedBinding(androidx.databinding.DataBindingComponent component, View view) {
        // mapBindings collects seven views: index 0 the root, 1 the list, 2 to 5 the four option
        // rows and 6 the apply button.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, null));
    }

    private ThemesSavedBinding(androidx.databinding.DataBindingComponent component, View view, Object[] data) {
        super(component, view, (RecyclerView) data[1]);
        this.dirtyFlags = -1;
        // Writes adapter.placeholder into viewModel.selected whenever the adapter reports a pick,
        // or NONE if no adapter is attached. Unlike the themes screen, it leaves applyEnabled
        // unchanged.
        updateListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public final void onChange() {
                ThemesSavedBindingBase binding = ThemesSavedBinding.this;
                RecyclerView list = binding.recyclerView;
                int pos = ThemesSavedFragment.DEFAULT_POSITION;
                ThemesSavedAdapter adapter = (ThemesSavedAdapter) list.getAdapter();
                ThemeItem selected = null;
                if (adapter != null) {
                    selected = adapter.placeholder;
                } else {
                    selected = ThemesSavedViewModel.NONE;
                }
                ThemesSavedViewModel viewModel = binding.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.selected.setValue(selected);
                }
            }
        };
        RelativeLayout root = (RelativeLayout) data[0];
        root.setTag(null);
        this.themeLayout = (LinearLayout) data[2];
        themeLayout.setTag(null);
        this.storageLayout = (LinearLayout) data[3];
        storageLayout.setTag(null);
        this.contactsLayout = (LinearLayout) data[4];
        contactsLayout.setTag(null);
        this.restoreLayout = (LinearLayout) data[5];
        restoreLayout.setTag(null);
        this.applyButton = (Button) data[6];
        applyButton.setTag(null);
        this.recyclerView.setTag(null);
        view.setTag(com.elreza.caller.R.id.dataBinding, this);
        // Each id matches a case in onClick: 1 theme row, 2 storage row, 3 contacts row, 4 restore
        // row and 5 apply button.
        applyClickListener = new ClickListener(this, 5);
        contactsClickListener = new ClickListener(this, 3);
        restoreClickListener = new ClickListener(this, 4);
        storageClickListener = new ClickListener(this, 2);
        themeClickListener = new ClickListener(this, 1);
        synchronized (this) {
            // As in ThemesBindingImpl, only the initial-binding bit is set, so the first pass
            // installs all five click listeners and reads every view-model field.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int pos) {
        final ThemesSavedView handler;
        switch (pos) {
            case 1: {
            final ThemesSavedViewModel viewModel2 = this.viewModel;
            if ((viewModel2 != null ? 1 : 0) != 0) {
                // With no selected theme, the click does nothing. The same applies to cases 3 and
                // 4.
                ThemeItem selected = viewModel2.getSelected();
                if (selected != null) {
                    // Only a theme of type 1 is copied into the themes view model. Other types
                    // navigate without a preset selection.
                    if (selected.type == 1) {
                        ThemesViewModel themesViewModel = viewModel2.themesViewModel;
                        themesViewModel.selectedTheme.setValue(selected);
                        themesViewModel.applyEnabled.setValue(!(selected == ThemesViewModel.NONE));
                    }
                    // Cases 1 to 4 each store a snapshot in savedState before leaving the screen.
                    viewModel2.savedState = viewModel2.snapshot();
                    BaseFragment fragm = (ThemesSavedFragment) viewModel2.view;
                    Bundle args = new Bundle();
                    // The destination receives back set to true in its arguments.
                    args.putBoolean("back", true);
                    fragm.navigate(com.elreza.caller.R.id.action_nav_themes_saved_to_nav_themes, args);
                }
            }
            break;
            }
            case 2: {
            ThemesSavedViewModel viewModel = this.viewModel;
            if ((viewModel == null ? 0 : 1) != 0) {
                viewModel.savedState = viewModel.snapshot();
                BaseFragment fragm = (ThemesSavedFragment) viewModel.view;
                BaseActivity act = fragm.getBaseActivity();
                // Needs no selected theme. The StorageCheckCallable wrapping the call is stored as
                // the activity's pending action before the READ_EXTERNAL_STORAGE request launches,
                // so it is in place when the result arrives.
                final ThemesSavedStorageCallable call = new ThemesSavedStorageCallable(0, fragm);
                String[] permArr = new String[1];
                permArr[0] = "android.permission.READ_EXTERNAL_STORAGE";
                act.pendingAction = new StorageCheckCallable(act, call);
                act.storageLauncher.launch(permArr);
            }
            break;
            }
            case 3: {
            ThemesSavedViewModel viewModel = this.viewModel;
            if ((viewModel != null ? 1 : 0) != 0) {
                ThemeItem selected = viewModel.getSelected();
                if (selected != null) {
                    // Forwards the selected theme's contacts value to weatherViewModel before
                    // opening the contacts screen.
                    viewModel.weatherViewModel.select(selected.contacts);
                    viewModel.savedState = viewModel.snapshot();
                    BaseFragment fragm = (ThemesSavedFragment) viewModel.view;
                    Bundle args = new Bundle();
                    args.putBoolean("back", true);
                    fragm.navigate(com.elreza.caller.R.id.action_nav_themes_saved_to_nav_contacts, args);
                }
            }
            break;
            }
            case 4: {
            ThemesSavedViewModel viewModel = this.viewModel;
            if ((viewModel != null ? 1 : 0) != 0) {
                ThemeItem selected = viewModel.getSelected();
                if (selected != null) {
                    SettingsViewModel settingsViewModel = viewModel.settingsViewModel;
                    Integer themeId = selected.buttonImage;
                    // A buttonImage of -1 marks no choice. For example, 3 sets the index to 3 and
                    // enables the setting, while -1 stores -1 and disables it.
                    settingsViewModel.selectedIndex.setValue(themeId);
                    settingsViewModel.enabled.setValue(themeId.intValue() != -1);
                    viewModel.savedState = viewModel.snapshot();
                    BaseFragment fragm = (ThemesSavedFragment) viewModel.view;
                    Bundle args = new Bundle();
                    args.putBoolean("back", true);
                    fragm.navigate(com.elreza.caller.R.id.action_nav_themes_saved_to_nav_buttons, args);
                }
            }
            break;
            }
            case 5: {
            // The apply case uses the handler rather than the view model. It passes a
            // ThemesSavedCallable to runWhenDialerReady without taking a snapshot.
            handler = this.handler;
            if ((handler != null ? 1 : 0) != 0) {
                ThemesSavedFragment fragm = (ThemesSavedFragment) handler;
                BaseActivity act = fragm.getBaseActivity();
                final ThemesSavedCallable call = new ThemesSavedCallable(fragm);
                act.runWhenDialerReady(call);
            }
            break;
            }
            default:
            break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ThemesSavedViewModel viewModel = this.viewModel;
        boolean applyEnabled = false;
        List items = null;
        androidx.lifecycle.MutableLiveData<Boolean> applyLive = null;
        ThemeItem sel = null;
        // The masks match ThemesBindingImpl. For example, an applyEnabled change sets dirty 2: it
        // matches 0x1b and 0x1a but not 0x19 or 0x18, so only the apply button is updated.
        if ((0x1bL & dirty) != 0) {
            if ((dirty & 0x19L) != 0) {
                androidx.lifecycle.MutableLiveData<List<ThemeItem>> live = null;
                if (viewModel != null) {
                    live = viewModel.themes;
                }
                updateLiveDataRegistration(0, live);
                if (live != null) {
                    items = live.getValue();
                }
            }
            if ((dirty & 0x18L) != 0) {
                if (viewModel != null) {
                    // selected is read without an observer slot, so it is refreshed only when bit
                    // 8 or bit 16 is pending.
                    sel = viewModel.selected.getValue();
                }
            }
            if ((dirty & 0x1aL) != 0) {
                if (viewModel != null) {
                    applyLive = viewModel.applyEnabled;
                }
                updateLiveDataRegistration(1, applyLive);
                // A null view model or value unboxes to false and disables the apply button.
                applyEnabled = ViewDataBinding.safeUnbox(applyLive != null ? applyLive.getValue() : null);
            }
        }
        // This block runs only on a full binding (bit 16), which wires all five click targets and
        // the adapter's selection listener.
        if ((0x10L & dirty) != 0) {
            themeLayout.setOnClickListener(themeClickListener);
            storageLayout.setOnClickListener(storageClickListener);
            contactsLayout.setOnClickListener(contactsClickListener);
            restoreLayout.setOnClickListener(restoreClickListener);
            applyButton.setOnClickListener(applyClickListener);
            RecyclerView list = recyclerView;
            androidx.databinding.InverseBindingListener cb = updateListener;
            int pos = ThemesSavedFragment.DEFAULT_POSITION;
            ThemesSavedAdapter adapter = (ThemesSavedAdapter) list.getAdapter();
            if (adapter != null) {
                adapter.listener = new SelectionListener(cb);
            }
        }
        if ((0x1aL & dirty) != 0) {
            applyButton.setEnabled(applyEnabled);
        }
        if ((0x18L & dirty) != 0) {
            RecyclerView list = recyclerView;
            int pos = ThemesSavedFragment.DEFAULT_POSITION;
            ThemesSavedAdapter adapter = (ThemesSavedAdapter) list.getAdapter();
            if (adapter != null) {
                // The identity check avoids a refresh when the adapter already shows this
                // selection, for example after it came from updateListener.
                if (adapter.placeholder != sel) {
                    adapter.placeholder = sel;
                    adapter.refresh();
                }
            }
        }
        if ((dirty & 0x19L) != 0) {
            RecyclerView list = recyclerView;
            int pos = ThemesSavedFragment.DEFAULT_POSITION;
            ThemesSavedAdapter adapter = (ThemesSavedAdapter) list.getAdapter();
            if (adapter != null) {
                // A null list leaves the adapter's items unchanged.
                if (items != null) {
                    adapter.items = items;
                    adapter.refresh();
                }
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
            else return false;
        }
    }

    @Override
    public final boolean onFieldChange(int pos, Object obj, int value) {
        switch (pos) {
            case 0:
            final androidx.lifecycle.MutableLiveData live0 = (androidx.lifecycle.MutableLiveData) obj;
            if (value == 0) {
                synchronized (this) {
                    // Bit 1 marks the themes slot, and only for field id 0.
                    dirtyFlags |= 1;
                    return true;
                }
            }
            return false;
            case 1:
            final androidx.lifecycle.MutableLiveData live1 = (androidx.lifecycle.MutableLiveData) obj;
            // Slot 1 is applyEnabled. onChangeViewModel sets bit 2.
            return onChangeViewModel(value);
            default:
            break;
        }
        return false;
    }

    public final boolean onChangeViewModel(int pos) {
        if (pos == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setHandler(ThemesSavedView view) {
        this.handler = view;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // Property id 1 matches the handler's variable id. Bit 4 is in no mask because onClick
        // reads the handler when the click happens.
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setViewModel(ThemesSavedViewModel themesSaved) {
        this.viewModel = themesSaved;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        // Bit 8 re-reads the themes, the selection and applyEnabled on the next pass.
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This replaces pending bits with 16, which every mask contains, so the whole binding
            // reruns.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Variable 1 is handler and 2 viewModel (the ids the setters notify).
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setHandler((ThemesSavedView) variable);
            return true;
        }
        if (variableId == 2) {
            setViewModel((ThemesSavedViewModel) variable);
            return true;
        }
        return false;
    }
}
