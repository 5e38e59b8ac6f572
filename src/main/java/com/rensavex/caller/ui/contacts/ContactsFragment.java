package com.rensavex.caller.ui.contacts;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.binding.ContactsBinding;

import contacts.ContactsHost;
import contacts.WeatherViewModel;
import contacts.SearchClickListener;
import contacts.SorterViewModel;

import caller.base.BaseFragment;
import caller.base.DispatchCallback;

import tasks.TaskConsumer;

import di.AppContainer;

/**
 * Contacts list with a search view. It observes the contacts view model and forwards results to
 * the list view model.
 */
public class ContactsFragment extends BaseFragment implements ContactsHost {

    //region STATIC
    public static final int NO_FLAGS = 0;
    //endregion

    //region FIELDS
    public SorterViewModel contactsViewModel;
    public WeatherViewModel contactsListViewModel;
    public ContactsAdapter adapter;
    /**
     * searchText and the two buttons stay null until setupViews runs.
     */
    public SearchView.SearchAutoComplete searchText;
    public ImageView searchButton;
    public ImageView searchCloseButton;
    public boolean fromBack;
    //endregion

    //region SetupViews
    @Override public void setupViews() {
        // These IDs are the internal children of the AppCompat SearchView. They are tinted white
        // to stand out on the toolbar.
        searchText = ((ContactsBinding)binding).searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(R.color.white));
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchButton = ((ContactsBinding)binding).searchView.findViewById(R.id.search_button);
        searchButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        searchCloseButton = ((ContactsBinding)binding).searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);



    }
    //endregion

    //region SetupListeners
    @Override public void setupListeners() {
        ((ContactsBinding)binding).searchView.setOnClickListener(new SearchClickListener(0, this));
        ((ContactsBinding)binding).searchView.setOnCloseListener(new DispatchCallback(1, this));
        ((ContactsBinding)binding).searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false lets the SearchView run its default submit handling.
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Returning false leaves text changes to the SearchView's default handling.
            @Override public boolean onQueryTextChange(String newText) {
                adapter.filter.filter(newText);
                return false;
            }
        });

        // The view lifecycle owner removes this observer when the view is destroyed, so a
        // recreated view does not stack observers.
        contactsViewModel.contacts.observe(getViewLifecycleOwner(), new TaskConsumer(3, contactsListViewModel));
    }
    //endregion

    //region FRAGMENT
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            fromBack = arguments.getBoolean("back");
        }

        // This view model comes from AppContainer. The list view model below is scoped to the
        // activity.
        contactsViewModel = AppContainer.contactsViewModel();
        contactsListViewModel = new ViewModelProvider(requireActivity()).get(WeatherViewModel.class);
        adapter = new ContactsAdapter(requireContext());
    }

    @Override public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup viewgroup) {
        ContactsBinding binding = (ContactsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, viewgroup, false);
        binding.setViewModel(contactsListViewModel);
        binding.setFragment(this);
        binding.recyclerView.setAdapter(adapter);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }
    //endregion

    //region BaseFragment
    @Override public String getTitle() {
        return getString(R.string.ContactsFragment_title);
    }

    @Override public int getStatusBarColor() {
        return R.color.ContactsFragment_statusbar_background;
    }

    @Override public int getToolbarBackground() {
        return R.drawable.bg_toolbar_contacts;
    }
    //endregion
}
