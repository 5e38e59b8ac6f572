/*
 * Binds a permissions screen: a list of permission rows from the view model's items LiveData, and
 * an action button whose label follows its allowed LiveData. Setters and changes OR bits into
 * dirtyFlags (1 items, 2 allowed, 4 callback, 8 view model, 16 initial bind) and request a rebind.
 * executeBindings snapshots the bits and updates only the affected views. Row selection reaches
 * observer, which posts the adapter's allAllowed result into allowed, and that change relabels the
 * button. A click asks for the ungranted permissions of ticked rows, or moves on to the themes
 * screen.
 */
package app.binding;

import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import model.PermissionItem;
import app.ui.SystemUtils;
import app.ui.selection.SelectionListener;
import app.ui.permissions.PermissionRequest;
import app.ui.permissions.PermissionsCallback;
import app.ui.permissions.PermissionsViewModel;
import caller.base.BaseActivity;
import com.rensavex.caller.ui.permissions.PermissionsAdapter;
import com.rensavex.caller.ui.permissions.PermissionsFragment;
import com.elreza.caller.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionsBindingImpl extends PermissionsBinding implements ClickListener.ClickHandler {

    /**
     * Every read and write holds the instance lock. The constructor replaces the initial -1 with
     * the initial-bind bit alone.
     */
    public long dirtyFlags = -1L;
    public final Button actionButton;
    public final ClickListener clickListener;

    public PermissionsBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings finds 3 views: index 0 the root RelativeLayout, 1 the RecyclerView, 2 the
        // action button.
        this(bindingComponent, view, mapBindings(bindingComponent, view, DEFAULT_INDEX + 3, null, null));
    }

    // Receives the mapped views so that the layout is only mapped once.
    private PermissionsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        actionButton = (Button) bindings[2];
        actionButton.setTag(null);
        recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The listener is built before the first rebind is requested, so the initial pass has it
        // to attach.
        clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Bit 16 is inside masks 27, 25 and 26, so the first pass reads both LiveData, sets
            // the label and wires the listeners.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * The callback must be a PermissionsFragment whose binding has a PermissionsAdapter, and a
     * null callback makes the click do nothing. Permissions are requested only when allAllowed
     * returns true; otherwise the click navigates. Ticked, enabled, required rows that are not yet
     * granted are split by runtime. Example: row A (runtime, ungranted) and row B (not runtime,
     * ungranted) send [A] to storageLauncher, and [B] rides in the pending PermissionRequest;
     * nothing navigates on that click.
     */
    @Override
    public final void onClick(int flag) {
        PermissionsCallback callback = this.callback;
        if (callback != null) {
            PermissionsFragment fragment = (PermissionsFragment) callback;
            RecyclerView recyclerView = ((PermissionsBinding) fragment.binding).recyclerView;
            PermissionsAdapter adapter = (PermissionsAdapter) recyclerView.getAdapter();
            // A missing adapter counts as not allowed, so the click only navigates.
            boolean allowed = adapter != null && adapter.allAllowed();
            if (allowed) {
                List<String> requiredPermissions = new ArrayList<>();
                List<String> permissions = new ArrayList<>();
                BaseActivity activity;
                for (PermissionItem item : adapter.items) {
                    // An unticked row is not asked for.
                    if (!item.checked) {
                        continue;
                    }
                    // A ticked row that is disabled or not required is skipped.
                    if (item.enabled && item.required) {
                        activity = fragment.getBaseActivity();
                        String permission = item.permission;
                        // Rows already granted are left out, so only what is missing gets asked
                        // for.
                        boolean granted = SystemUtils.isPermissionGranted(activity, permission);
                        if (!granted) {
                            if (item.runtime) {
                                requiredPermissions.add(permission);
                            } else {
                                permissions.add(permission);
                            }
                        }
                    }
                }
                // Runtime permissions take priority. The non-runtime list is handed to the
                // PermissionRequest rather than being requested in the same click.
                if (requiredPermissions.size() > 0) {
                    activity = fragment.getBaseActivity();
                    // Arrays.copyOf with String[].class turns the Object[] from toArray into the
                    // String[] the launcher takes.
                    String[] array = Arrays.copyOf(requiredPermissions.toArray(), requiredPermissions.size(), String[].class);
                    activity.pendingAction = new PermissionRequest(fragment, permissions);
                    activity.storageLauncher.launch(array);
                    return;
                }
                // Reached only when no runtime permission is missing.
                if (permissions.size() > 0) {
                    fragment.requestPermissions(
                            Arrays.copyOf(permissions.toArray(), permissions.size(), String[].class)
                    );
                    return;
                }
            }
            // Reached when the rows are not all allowed, there is no adapter, or nothing ungranted
            // remains.
            fragment.navigate(R.id.action_nav_permissions_to_nav_themes, null);
        }
    }

    /**
     * Each block runs when its mask meets the snapshot: 27 (16|8|2|1) gates reading the view
     * model, 25 (16|8|1) the items, 26 (16|8|2) the label, and 16 alone the listeners. Bit 4 lies
     * in no mask, so a callback change alone does no view work.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PermissionsViewModel viewModel = this.viewModel;
        String str = null;
        Boolean b = null;
        List<PermissionItem> list = null;
        if ((dirtyFlags & 27L) != 0) {
            if ((dirtyFlags & 25L) != 0) {
                MutableLiveData<List<PermissionItem>> liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.items;
                }
                // Passing null when there is no view model drops the observation of the previous
                // items LiveData.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    list = liveData.getValue();
                }
            }
            long j2 = dirtyFlags & 26L;
            boolean z2 = false;
            if (j2 != 0) {
                MutableLiveData<Boolean> liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.allowed;
                }
                updateLiveDataRegistration(1, liveData);
                if (liveData != null) {
                    b = liveData.getValue();
                }
                // safeUnbox maps null to false, so an unset allowed value shows the skip label.
                z2 = safeUnbox(b);
                if (j2 != 0) {
                    long maybe;
                    if (z2) {
                        maybe = 64L;
                    } else {
                        maybe = 32L;
                    }
                    dirtyFlags |= maybe;
                }
                if (z2) {
                    str = actionButton.getResources().getString(R.string.PermissionsFragment_next);
                } else {
                    str = actionButton.getResources().getString(R.string.PermissionsFragment_skip);
                }
            }
        }
        // Bit 16 is set only by the constructor and invalidateAll, so the click and selection
        // listeners are wired on those passes alone. The adapter must already be attached by then,
        // or row selection never reaches observer.
        if ((dirtyFlags & 16L) != 0) {
            actionButton.setOnClickListener(clickListener);
            PermissionsAdapter adapter = (PermissionsAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.listener = new SelectionListener(observer);
            }
        }
        if ((dirtyFlags & 26L) != 0) {
            CharSequence oldText = actionButton.getText();
            // The same reference, or null against empty text, counts as unchanged and leaves the
            // button alone.
            if (str != oldText && (str != null || oldText.length() != 0)) {
                if ((Object) str instanceof Spanned) {
                    if (!str.equals(oldText)) {
                        actionButton.setText(str);
                    }
                } else {
                    // Only replace the text when its characters differ.
                    boolean changed;
                    if ((str == null) != (oldText == null)) {
                        changed = true;
                    } else if (str == null) {
                        changed = false;
                    } else if (str.length() != oldText.length()) {
                        changed = true;
                    } else {
                        changed = false;
                        for (int i = 0; i < str.length(); i++) {
                            if (str.charAt(i) != oldText.charAt(i)) {
                                changed = true;
                                break;
                            }
                        }
                    }
                    if (changed) {
                        actionButton.setText(str);
                    }
                }
            }
        }
        // A null list (no view model, or no value yet) keeps the rows the adapter already has.
        long flag3 = dirtyFlags & 25L;
        if (flag3 != 0) {
            PermissionsAdapter adapter = (PermissionsAdapter) recyclerView.getAdapter();
            if (adapter != null && list != null) {
                adapter.items = list;
                adapter.refresh();
            }
        }
    }

    /**
     * Local id 0 is items (registered first) and 1 is allowed. Each change is accepted only for
     * field id 0, and returning true schedules a rebind.
     */
    @Override
    public final boolean onFieldChange(int i, Object object, int i2) {
        switch (i) {
            case 0: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (i2 == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                MutableLiveData liveData = (MutableLiveData) object;
                return onAllowedChanged(i2);
            }
        }
        return false;
    }

    /**
     * Bit 4 is outside every mask in executeBindings, so this only records the callback for
     * onClick to read.
     */
    @Override
    public final void setCallback(PermissionsCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Bit 8 is inside 25 and 26, so the next pass re-reads and re-registers both LiveData of the
     * new model.
     */
    @Override
    public final void setViewModel(PermissionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    /**
     * Bit 2 falls only in masks 27 and 26, so an allowed change recomputes the label without
     * re-reading items.
     */
    public final boolean onAllowedChanged(int flag) {
        if (flag == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * Given to the adapter's SelectionListener on the initial-bind pass. With no adapter it posts
     * false. postValue delivers on the main thread later, so the bit-2 rebind and the new label
     * follow on a later pass.
     */
    public final InverseBindingListener observer = new InverseBindingListener() {
        @Override
        public final void onChange() {
            PermissionsBinding binding = PermissionsBindingImpl.this;
            RecyclerView recyclerView = binding.recyclerView;
            PermissionsAdapter adapter = (PermissionsAdapter) recyclerView.getAdapter();
            boolean allowed = (adapter != null) ? adapter.allAllowed() : false;
            PermissionsViewModel viewModel = binding.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> liveData = viewModel.allowed;
                if (liveData != null) {
                    liveData.postValue(allowed);
                }
            }
        }
    };

    /**
     * Bit 16 lies in every mask, so this rebinds everything and re-attaches both listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
            setCallback((PermissionsCallback) variable);
        } else if (variableId == 2) {
            setViewModel((PermissionsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
