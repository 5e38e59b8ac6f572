/*
 * Binds a layout whose only mapped view is the root RelativeLayout. With nothing to observe or
 * set, a rebind just clears the dirty bits.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.elreza.caller.R;

public final class SimpleBindingImpl extends SimpleBinding {

    public long dirtyFlags = -1L;

    public SimpleBindingImpl(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
        Object[] bindings = mapBindings(bindingComponent, view, DEFAULT_INDEX + 1, null, null);
        ((RelativeLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 4 marks the initial bind, and hasPendingBindings reports true until the first
            // executeBindings clears it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * No observed fields are ever registered, so every change report is declined and no rebind
     * follows.
     */
    @Override
    public final boolean onFieldChange(int n, Object object, int n2) {
        return false;
    }

    @Override
    public final void clearCallbacks() {}

    @Override
    public final void clearListeners() {}

    @Override
    public final void invalidateAll() {
        // Any nonzero value is enough here, since executeBindings reads no bits.
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * The layout has no variables.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
