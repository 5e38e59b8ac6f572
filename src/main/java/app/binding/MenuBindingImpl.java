/*
 * Binds a menu screen by pushing the view model's items LiveData into the RecyclerView's
 * MenuAdapter. Setters and LiveData changes set bits in dirtyFlags (1 items, 4 view model, 8
 * initial bind) and request a rebind. executeBindings then takes and clears the bits under the
 * instance lock. If any bit in mask 13 is set, it re-registers the items LiveData and hands its
 * current list to the adapter.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import model.MenuItem2;
import app.ui.actions.MenuViewModel;
import com.rensavex.caller.ui.menu.MenuAdapter;
import com.elreza.caller.R;

import java.util.List;

public final class MenuBindingImpl extends MenuBinding {

    public long dirtyFlags = -1L;

    public MenuBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings finds 2 views here: index 0 is the root RelativeLayout and index 1 is the
        // RecyclerView.
        this(bindingComponent, view, mapBindings(bindingComponent, view, DEFAULT_INDEX + 2, null, null));
    }

    // Receives the mapped views so that the layout is only mapped once.
    private MenuBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial-bind bit 8 is set, and it lies inside mask 13, so the first pass
            // reads the items.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // The bits are copied and cleared under the lock, so a change arriving while binding sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenuViewModel viewModel = this.viewModel;
        MutableLiveData<List<MenuItem2>> liveData = null;
        long flag = dirtyFlags & 13L;
        List<MenuItem2> list = null;
        if (flag != 0) {
            if (viewModel != null) {
                liveData = viewModel.items;
            }
            // With no view model this passes null, which drops the observation of the previous
            // items LiveData.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                list = liveData.getValue();
            }
        }
        if (flag != 0) {
            RecyclerView recyclerView = this.recyclerView;
            MenuAdapter adapter = (MenuAdapter) recyclerView.getAdapter();
            // The list is not kept. If the adapter is attached after this pass, or the value is
            // still null, nothing is shown until items changes again.
            if (adapter != null && list != null) {
                adapter.items = list;
                adapter.refresh();
            }
        }
    }

    @Override
    public final boolean onFieldChange(int n, Object object, int n2) {
        // Local id 0 is the items registration, and a LiveData change arrives with field id 0.
        // Returning true makes the library schedule a rebind.
        if (n != 0) {
            return false;
        }
        MutableLiveData liveData = (MutableLiveData) object;
        if (n2 == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 lies in mask 13, so the next pass re-reads items from the new model and moves
            // the observation to it.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void clearListeners() {}

    @Override
    public final void invalidateAll() {
        // Bit 8 alone is enough for a full rebind because it is inside mask 13.
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Variable 2 is viewModel (the id setViewModel notifies).
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setViewModel((MenuViewModel) variable);
            return true;
        }
        return false;
    }
}
