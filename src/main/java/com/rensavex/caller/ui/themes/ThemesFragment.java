/*
 * Themes screen. onCreate reads the optional back flag and obtains the activity-scoped
 * ThemesViewModel and a new, empty ThemesAdapter. createBinding then wires the view model, this
 * fragment as callback and the adapter into fragment_themes, so onCreate must run before
 * createBinding.
 */
package com.rensavex.caller.ui.themes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.ui.themes.ThemesCallback;
import app.ui.themes.ThemesViewModel;

import app.binding.ThemesBinding;

import caller.base.BaseFragment;

public class ThemesFragment extends BaseFragment implements ThemesCallback {

    public static final int NONE = 0;

    public ThemesViewModel viewModel;
    public ThemesAdapter adapter;

    /**
     * True only when the arguments contain "back" set to true; with no arguments, or no such key,
     * it stays false.
     */
    public boolean fromBack;

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_themes;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.ThemesFragment_statusbar_background;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.ThemesFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        ThemesBinding binding = (ThemesBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_themes, viewGroup, false);
        binding.setViewModel(this.viewModel);
        binding.setCallback(this);
        binding.recyclerView.setAdapter(adapter);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }

    @Override
    public final void setupObservers() {

    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromBack = getArguments().getBoolean("back");
        }

        // This is the same ThemesViewModel instance that PreviewFragment reads, as long as both
        // fragments run in the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ThemesViewModel.class);
        adapter = new ThemesAdapter(requireContext());
    }
}
