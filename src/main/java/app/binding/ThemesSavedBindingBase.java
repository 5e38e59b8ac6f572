/*
 * Base for the saved-themes binding. It holds the list passed up by the subclass and the view
 * model and handler that the subclass setters assign. The 2 given to the superclass reserves the
 * two observer slots that the subclass uses as 0 and 1.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import savedthemes.ThemesSavedView;
import savedthemes.ThemesSavedViewModel;

public abstract class ThemesSavedBindingBase extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public ThemesSavedViewModel viewModel;
    public ThemesSavedView handler;
    public static final int LAYOUT_VERSION = 0;

    public ThemesSavedBindingBase(Object obj, View view, final RecyclerView recyclerView) {
        super(obj, view, 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ThemesSavedViewModel viewModel);

    public abstract void setHandler(ThemesSavedView handler);
}
