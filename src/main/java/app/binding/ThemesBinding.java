/*
 * Base for the themes screen binding. It holds the RecyclerView, a callback and a view model, and
 * tells the library to track two observed fields (DEFAULT_INDEX + 2). It leaves both setters to a
 * subclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.themes.ThemesCallback;
import app.ui.themes.ThemesViewModel;

public abstract class ThemesBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public final RecyclerView recyclerView;

    public ThemesCallback callback;

    public ThemesViewModel viewModel;

    public ThemesBinding(Object bindingComponent, View view,
                         RecyclerView recyclerView) {
        super(bindingComponent, view, DEFAULT_INDEX + 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setCallback(ThemesCallback callback);

    public abstract void setViewModel(ThemesViewModel viewModel);

}
