package com.rensavex.caller.ui.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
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
        int ignored = MenuBinding.DEFAULT_INDEX;
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        MenuBinding binding = (MenuBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false, component);
        // The layout gets menuViewModel. viewModel is fetched in onCreate but not passed to the binding.
        binding.setViewModel(menuViewModel);
        binding.clearListeners();
        // adapter is created in onCreate. If this runs before onCreate, the list gets a null adapter.
        binding.recyclerView.setAdapter(adapter);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void setupObservers(){
        // Replaced with an empty implementation on every call. The interface declares no methods,
        // so nothing is dispatched through it.
        adapter.listener = new Actions(this);

        ((ObservableSettings) AppContainer.getInstance().settings).observe(getViewLifecycleOwner(), new DispatchCallback(2, this));
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        menuViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        // The adapter starts with no rows. createBinding and setupObservers both use this field.
        adapter = new MenuAdapter(requireContext());
    }

    @Override public final void setupViews() {
    }

    @Override public final String getTitle() {
        return getString(R.string.MenuFragment_title);
    }

    @Override public final int getStatusBarColor() {
        return R.color.MenuFragment_statusbar_background;
    }

    @Override public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_menu;
    }

    /**
     * The themes row: back to the themes screen.
     */
    public final void openThemes() {
        navigate(R.id.action_nav_menu_to_nav_themes, null);
    }

    /**
     * The adapter's listener: the rows act on this fragment (OptionItemClickListener,
     * ActionClickListener).
     */
    public static final class Actions implements MenuAdapter.MenuActionListener {
        public final MenuFragment fragment;

        public Actions(MenuFragment fragment) {
            this.fragment = fragment;
        }
    }
}
