/*
 * Base for the permissions screen binding. It keeps the RecyclerView, the callback that the
 * subclass reads at click time and the view model. It reserves two observed-field slots (0 + 2),
 * one each for the items and allowed LiveData.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.permissions.PermissionsCallback;
import app.ui.permissions.PermissionsViewModel;

public abstract class PermissionsBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public final RecyclerView recyclerView;

    public PermissionsCallback callback;

    public PermissionsViewModel viewModel;

    public PermissionsBinding(Object bindingComponent, View view,
                              RecyclerView recyclerView) {
        super(bindingComponent, view, DEFAULT_INDEX + 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setCallback(PermissionsCallback callback);

    public abstract void setViewModel(PermissionsViewModel viewModel);

}
