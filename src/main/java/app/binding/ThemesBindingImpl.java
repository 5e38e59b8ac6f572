/*
 * Flow runs both ways between the themes view model and the list. executeBindings() copies the
 * theme list and the current selection into the RecyclerView's adapter and sets the continue
 * button's enabled state. When the user picks a row, the adapter calls updateCallback, which
 * writes the pick back into the view model. The continue button is routed through a ClickListener
 * to onClick, which asks the fragment callback to go back or to move on. The setters,
 * executeBindings() and onFieldChange() share dirtyFlags under a lock on this object.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavex.caller.ui.themes.ThemesAdapter;
import com.rensavex.caller.ui.themes.ThemesFragment;

import callback.ClickListener;
import app.ui.selection.SelectionListener;
import model.ThemeItem;
import app.ui.themes.ThemesCallback;
import app.ui.themes.ThemesViewModel;

import java.util.List;

/**
 * Binds the themes list screen: it keeps the adapter's items and selection in step with the view
 * model and enables the continue button from applyEnabled. Bits 1 and 2 are set in onFieldChange(); bits 4, 8
 * and 16 are set by the setters and the constructor.
 */
public final class ThemesBindingImpl extends ThemesBinding implements ClickListener.ClickHandler {
    // Dirty bits: 1 themes, 2 applyEnabled, 4 callback, 8 view model, 16 initial binding
    public long dirtyFlags;
    public final Button continueButton;
    public final ClickListener clickListener;
    public final androidx.databinding.InverseBindingListener updateCallback;

    public ThemesBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // mapBindings collects three views into the array: index 0 the root, 1 the list and 2 the
        // continue button, as the private constructor reads them.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
    }

    private ThemesBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] data) {
        super(component, view, (RecyclerView) data[1]);
        // Minus one sets every bit until the synchronized block below replaces it with 16.
        this.dirtyFlags = -1;
        // Runs when the adapter reports a new selection through SelectionListener. It copies
        // adapter.selected into the view model and enables apply unless the pick is the NONE
        // sentinel, compared by identity. With no adapter it pushes NONE, which disables the
        // button.
        updateCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public final void onChange() {
                ThemesBinding binding = ThemesBindingImpl.this;
                RecyclerView list = binding.recyclerView;
                int pos = ThemesFragment.NONE;
                ThemesAdapter adapter = (ThemesAdapter) list.getAdapter();
                ThemeItem selected = null;
                if (adapter != null) {
                    selected = adapter.selected;
                } else {
                    selected = ThemesViewModel.NONE;
                }
                ThemesViewModel viewModel = binding.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.selectedTheme.setValue(selected);
                    viewModel.applyEnabled.setValue(!(selected == ThemesViewModel.NONE));
                }
            }
        };
        RelativeLayout root = (RelativeLayout) data[0];
        // Clears the binding tags left on the views once they have been located.
        root.setTag(null);
        this.continueButton = (Button) data[2];
        continueButton.setTag(null);
        recyclerView.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so it can be looked up
        // from the view.
        view.setTag(com.elreza.caller.R.id.dataBinding, this);
        // Id 1 is the only click source, so onClick does not need to inspect the id it receives.
        clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Only the initial-binding bit is set, so the first executeBindings() pass installs the listeners
            // and reads every view-model field.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int pos) {
        // The callback is read at click time, so setting it needs no view update; bit 4 appears in
        // no mask in executeBindings().
        final ThemesCallback callback = this.callback;
        if ((callback != null ? 1 : 0) != 0) {
            ThemesFragment fragment = (ThemesFragment) callback;
            // A screen opened with fromBack set returns to the previous screen. Otherwise it moves
            // forward to the buttons screen.
            if (fragment.fromBack) {
                fragment.goBack();
            } else fragment.navigate(com.elreza.caller.R.id.action_nav_themes_to_nav_buttons, null);
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // The flags are read and cleared in one locked step, so a change flagged while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ThemesViewModel viewModel = this.viewModel;
        boolean applyEnabled = false;
        List themes = null;
        androidx.lifecycle.MutableLiveData<Boolean> applyLive = null;
        ThemeItem selected = null;
        // 0x1b is bits 1, 2, 8 and 16. For example, setViewModel gives dirty 8: it matches 0x19,
        // 0x18 and 0x1a, so all three view-model fields are re-read.
        if ((0x1bL & dirty) != 0) {
            if ((dirty & 0x19L) != 0) {
                androidx.lifecycle.MutableLiveData<List<ThemeItem>> live = null;
                if (viewModel != null) {
                    live = viewModel.themes;
                }
                // Observer slot 0 follows the themes LiveData, and a change there comes back
                // through onFieldChange(0) as bit 1. Passing null drops the previous registration.
                updateLiveDataRegistration(0, live);
                if (live != null) {
                    themes = live.getValue();
                }
            }
            if ((dirty & 0x18L) != 0) {
                if (viewModel != null) {
                    // selectedTheme is only read, with no observer slot. It is re-read only when
                    // bit 8 or bit 16 is pending.
                    selected = viewModel.selectedTheme.getValue();
                }
            }
            if ((dirty & 0x1aL) != 0) {
                if (viewModel != null) {
                    applyLive = viewModel.applyEnabled;
                }
                updateLiveDataRegistration(1, applyLive);
                // safeUnbox turns null into false, so a missing view model or an unset value
                // leaves the button disabled.
                applyEnabled = ViewDataBinding.safeUnbox(applyLive != null ? applyLive.getValue() : null);
            }
        }
        if ((0x1aL & dirty) != 0) {
            continueButton.setEnabled(applyEnabled);
        }
        // This block runs only on a full binding (bit 16). The click listener and the adapter's
        // selection listener are installed again only after invalidateAll.
        if ((0x10L & dirty) != 0) {
            continueButton.setOnClickListener(clickListener);
            RecyclerView list = recyclerView;
            androidx.databinding.InverseBindingListener cb = updateCallback;
            int pos = ThemesFragment.NONE;
            ThemesAdapter adapter = (ThemesAdapter) list.getAdapter();
            if (adapter != null) {
                // The adapter must already be attached to the RecyclerView when this pass runs, or
                // no selection listener is set.
                adapter.listener = new SelectionListener(cb);
            }
        }
        if ((0x18L & dirty) != 0) {
            RecyclerView list = recyclerView;
            int pos = ThemesFragment.NONE;
            ThemesAdapter adapter = (ThemesAdapter) list.getAdapter();
            if (adapter != null) {
                // The identity check skips the refresh when the adapter already holds this object,
                // for example after the selection came from the adapter itself through
                // updateCallback.
                if (adapter.selected != selected) {
                    adapter.selected = selected;
                    adapter.refresh();
                }
            }
        }
        if ((dirty & 0x19L) != 0) {
            RecyclerView list = recyclerView;
            int pos = ThemesFragment.NONE;
            ThemesAdapter adapter = (ThemesAdapter) list.getAdapter();
            if (adapter != null) {
                // A null list leaves the adapter's current items in place.
                if (themes != null) {
                    adapter.items = themes;
                    adapter.refresh();
                }
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
            else return false;
        }
    }

    @Override
    public final boolean onFieldChange(int pos, Object obj, int value) {
        switch (pos) {
            case 0:
            androidx.lifecycle.MutableLiveData live0 = (androidx.lifecycle.MutableLiveData) obj;
            // Only field id 0 marks the themes slot dirty. Any other id is reported as unhandled.
            if (value == 0) {
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            return false;
            case 1:
            androidx.lifecycle.MutableLiveData live1 = (androidx.lifecycle.MutableLiveData) obj;
            // Slot 1 is applyEnabled. onChangeViewModel sets bit 2, which matches only masks 0x1b
            // and 0x1a, so only the button's enabled state is rebound.
            return onChangeViewModel(value);
            default:
            return false;
        }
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
    public final void setCallback(ThemesCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // Notifies property id 1, the same id setVariable uses for the callback.
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setViewModel(ThemesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in masks 0x19, 0x18 and 0x1a, so the next pass re-reads the themes, the
            // selection and applyEnabled.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This replaces any pending bits rather than OR-ing into them. Bit 16 is in every mask
            // here, so the whole binding reruns.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the callback, 2 the view model.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setCallback((ThemesCallback) variable);
        } else if (variableId == 2) {
            setViewModel((ThemesViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
