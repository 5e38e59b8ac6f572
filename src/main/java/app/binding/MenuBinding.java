/*
 * Base for the menu list binding. It holds the RecyclerView and the view model, and reserves one
 * observed-field slot (DEFAULT_INDEX + 1 = 1) for the items LiveData that the subclass registers.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.actions.MenuViewModel;

public abstract class MenuBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public final RecyclerView recyclerView;

    public MenuViewModel viewModel;

    public MenuBinding(Object bindingComponent, View view,
                       RecyclerView recyclerView) {
        super(bindingComponent, view, DEFAULT_INDEX + 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(MenuViewModel viewModel);

    public abstract void clearListeners();

}
