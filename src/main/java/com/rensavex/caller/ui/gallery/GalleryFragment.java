/*
 * Fragment for the gallery screen. onCreate fetches the ContactsViewModel scoped to the host
 * activity. createBinding then inflates fragment_gallery through data binding and gives the layout
 * that view model, with this fragment as its action handler. The other overrides supply the title,
 * status bar color and toolbar background; the observer and view hooks are empty.
 */
package com.rensavex.caller.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.binding.GalleryBinding;

import app.contacts.ContactsViewModel;

import gallery.GalleryActionHandler;

import caller.base.BaseFragment;

public class GalleryFragment extends BaseFragment implements GalleryActionHandler {
    public static final int DEFAULT_VALUE = 0;

    public ContactsViewModel viewModel;

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Static reads that make sure the binding classes are initialized before inflating.
        int ignored = GalleryBinding.DEFAULT_INDEX;
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        // Passing false leaves attaching the view to the caller; container only supplies layout
        // parameters.
        GalleryBinding binding = (GalleryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, container, false, component);
        // viewModel is assigned in onCreate, so a call made before onCreate would give the layout
        // null.
        binding.setViewModel(viewModel);
        binding.setFragment(this);
        // Ties the layout's observers to the view's lifecycle, so they stop when the view is
        // destroyed even if the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity as owner gives every fragment of this activity the same instance, kept
        // across configuration changes.
        viewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
    }

    @Override
    public final void setupObservers() {

    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final String getTitle() {
        return getString(R.string.GalleryFragment_title);
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.GalleryFragment_statusbar_background;
    }

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_gallery;
    }
}
