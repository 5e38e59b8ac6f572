package com.rensavex.caller.ui.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.contacts.ContactsViewModel;

import app.binding.MenuBinding;

import app.ui.actions.MenuViewModel;

import observable.ObservableSettings;

import caller.base.BaseFragment;

import caller.base.DispatchCallback;

import di.AppContainer;

/**
 * Menu screen: a list of MenuItem2 rows bound to MenuViewModel, and it follows settings changes.
 */
public class MenuFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public MenuViewModel menuViewModel;
    public ContactsViewModel viewModel;
    public MenuAdapter adapter;

    @Override public final ViewDataBinding createBinding(
            LayoutInflater inflater, ViewGroup container
    ) {
        // Static reads that make sure the binding classes are initialized before inflating.
        int ignored = MenuBinding.N;
        DataBinderMapperImpl mapper = androidx.databinding.d_2.a;
        MenuBinding binding = (MenuBinding) ViewDataBinding.w(inflater, R.layout.fragment_menu, container, false);
        // The layout gets menuViewModel. viewModel is fetched in B but not passed to the binding.
        binding.setViewModel(menuViewModel);
        binding.clearListeners();
        // adapter is created in B. If this runs before B, the list gets a null adapter.
        binding.recyclerView.setAdapter(adapter);
        binding.D(R());
        return binding;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void setupObservers(){
        // Replaced with an empty implementation on every call. The interface declares no methods,
        // so nothing is dispatched through it.
        adapter.listener = new MenuAdapter.MenuActionListener() {};

        ((ObservableSettings) AppContainer.getInstance().settings).observe(p(), new DispatchCallback(2, this));
    }

    @Override public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        viewModel = new ViewModelProvider(R()).get(ContactsViewModel.class);
        menuViewModel = new ViewModelProvider(R()).get(MenuViewModel.class);
        // The adapter starts with no rows. createBinding and setupObservers both use this field.
        adapter = new MenuAdapter(S());
    }

    @Override public final void setupViews() {
    }

    @Override public final String getTitle() {
        return o(R.string.MenuFragment_title);
    }

    @Override public final int getStatusBarColor() {
        return R.color.MenuFragment_statusbar_background;
    }

    @Override public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_menu;
    }
}
