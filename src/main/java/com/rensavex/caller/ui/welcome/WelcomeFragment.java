/*
 * Supplies the welcome screen to the base fragment: its title, toolbar background and status bar
 * color, with animation off and the toolbar shown. It has no list and observes no data, so those
 * hooks are empty. The layout is inflated through data binding with this fragment as handler.
 */
package com.rensavex.caller.ui.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import caller.base.BaseFragment;

import com.elreza.caller.R;

import app.binding.WelcomeBindingBase;

import welcome.WelcomeView;
import welcome.WelcomeViewModel;

public class WelcomeFragment extends BaseFragment implements WelcomeView {

    // ## публичные методы ## //

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeViewModel viewModel = new ViewModelProvider(requireActivity()).get(WelcomeViewModel.class);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.WelcomeFragment_title);
    }

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_welcome;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.WelcomeFragment_statusbar_background;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public final boolean isToolbarVisible() {
        return true;
    }

    @Override
    public final void setupRecyclerView() {

    }

    @Override
    public final void observeData() {

    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        WelcomeBindingBase welcomeBindingBase =
                (WelcomeBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, container, false);
        welcomeBindingBase.clearModel();
        welcomeBindingBase.setHandler(this);
        welcomeBindingBase.setLifecycleOwner(getViewLifecycleOwner());

        return welcomeBindingBase;
    }
}
