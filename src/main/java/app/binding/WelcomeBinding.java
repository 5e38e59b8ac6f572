/*
 * Binds the welcome screen's single next button. The constructor locates the root, the button and
 * the image, sets the initial bit and requests a rebind. The first executeBindings() pass attaches
 * the click listener, and a click asks the handler fragment to navigate to the permissions screen.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.rensavex.caller.ui.welcome.WelcomeFragment;

import callback.ClickListener;
import welcome.WelcomeView;

public final class WelcomeBinding extends WelcomeBindingBase implements ClickListener.ClickHandler {
    public static final SparseIntArray sViewsWithIds;
    // Dirty bits: 1 handler, 4 initial binding
    public long dirtyFlags;
    public final Button nextButton;
    public final ClickListener nextClickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the iv_welcome id to slot 2, so mapBindings finds the image by its id rather than
        // by a binding tag.
        sViewsWithIds.put(com.elreza.caller.R.id.iv_welcome, 2);
    }

    public WelcomeBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
    }

    private WelcomeBinding(androidx.databinding.DataBindingComponent component, View view, Object[] data) {
        super(component, view);
        // Minus one sets every bit until the block below narrows it to the initial-binding bit.
        this.dirtyFlags = -1;
        ImageView image = (ImageView) data[2];
        LinearLayout root = (LinearLayout) data[0];
        root.setTag(null);
        this.nextButton = (Button) data[1];
        nextButton.setTag(null);
        view.setTag(com.elreza.caller.R.id.dataBinding, this);
        nextClickListener = new ClickListener(this, 1);
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int pos) {
        // With no handler set, the click is ignored.
        final WelcomeView handler = this.handler;
        if ((handler != null ? 1 : 0) != 0) {
            ((WelcomeFragment) handler).navigate(com.elreza.caller.R.id.action_nav_welcome_to_nav_permissions, null);
        }
    }

    @Override
    public final void clearModel() {
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 4 attaches the listener. setHandler sets bit 1, which no mask checks, since the
        // handler is read at click time.
        if ((dirty & 4L) != 0) {
            nextButton.setOnClickListener(nextClickListener);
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
        // The binding observes no LiveData fields, so no change is ever handled.
        return false;
    }

    @Override
    public final void setHandler(WelcomeView view) {
        this.handler = view;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the initial-binding bit, so the next pass attaches the
            // click listener again.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Variable 1 is the handler.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id other than 1 is reported as unknown.
        if (variableId == 1) {
            setHandler((WelcomeView) variable);
            return true;
        }
        return false;
    }
}
