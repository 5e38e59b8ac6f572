/*
 * Declares the abstract binding for a contacts screen with a searchable, checkable list. It holds
 * the container, list, search box and tooltip views, alongside fragment and WeatherViewModel slots
 * that ContactsBindingImpl fills.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import contacts.ContactsHost;
import contacts.WeatherViewModel;

public abstract class ContactsBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The layout whose clicks toggle select-all in ContactsBindingImpl.
     */
    public final LinearLayout container;
    public ContactsHost fragment;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final TextView tooltipText;
    public WeatherViewModel viewModel;

    public ContactsBinding(Object bindingComponent, View view, LinearLayout container, RecyclerView recyclerView, SearchView searchView, TextView tooltipText) {
        // The count 4 is the number of observed LiveData slots: contacts, all-selected,
        // has-selection and selected contacts.
        super(bindingComponent, view, 4);
        this.container = container;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.tooltipText = tooltipText;
    }

    public abstract void setFragment(ContactsHost contactsHost);

    public abstract void setViewModel(WeatherViewModel weatherViewModel);
}
