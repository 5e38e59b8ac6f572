package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.c_2;

import com.elreza.caller.R;

public final class SimpleBindingImpl extends SimpleBinding {

    public long dirtyFlags = -1L;

    public SimpleBindingImpl(c_2 bindingComponent, View view) {
        super(bindingComponent, view);
        // One mapped view, the root.
        Object[] bindings = y(view, DEFAULT_INDEX + 1, null);
        ((RelativeLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 4L;
        }
        B();
    }

    /**
     * Nothing is bound, so rebinding only clears the flags.
     */
    @Override
    public final void u() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean v() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * No slots are observed, so no change is ever taken.
     */
    @Override
    public final boolean z(int n, int n2, Object object) {
        return false;
    }

    @Override
    public final void clearCallbacks() {}

    @Override
    public final void clearListeners() {}
}
