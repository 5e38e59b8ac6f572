/*
 * Shows saved themes as a horizontally snapping pager. ThemesSavedViewModel gets the
 * activity-scoped themes, contacts, settings and weather view models, so state is shared with
 * other screens of the same activity. The view model pushes results back through this fragment as
 * its view. Data flows from the repository's settings and the view model's themes LiveData into
 * view model handlers, which update the adapter created here. While resumed, the host's back-press
 * callback runs the view model's action.
 */
package com.rensavex.caller.ui.themes_saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.PagerSnapHelper;

import di.AppContainer;

import caller.base.BaseFragment;

import com.elreza.caller.R;

import app.contacts.ContactsViewModel;

import app.binding.ThemesSavedBindingBase;

import app.ui.PageIndicatorScrollListener;

import base.ThemePageListener;

import observable.ObservableSettings;

import repository.ThemeRepository;
import savedthemes.ThemesSavedView;
import savedthemes.ThemesSavedViewModel;

import buttons.SettingsViewModel;

import app.ui.themes.ThemesViewModel;

import contacts.WeatherViewModel;

public class ThemesSavedFragment extends BaseFragment implements ThemesSavedView {
    public static final int DEFAULT_POSITION = 0;

    public ThemesSavedAdapter adapter;
    public ThemesSavedViewModel viewModel;
    public ThemeRepository repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = AppContainer.getThemeRepository();
        adapter = new ThemesSavedAdapter(requireContext());

        final ThemesViewModel themesViewModel = new ViewModelProvider(requireActivity()).get(ThemesViewModel.class);
        final ContactsViewModel contactsViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        final SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        final WeatherViewModel weatherViewModel = new ViewModelProvider(requireActivity()).get(WeatherViewModel.class);

        viewModel = new ViewModelProvider(requireActivity()).get(ThemesSavedViewModel.class);
        viewModel.themesViewModel = themesViewModel;
        viewModel.contactsViewModel = contactsViewModel;
        viewModel.settingsViewModel = settingsViewModel;
        viewModel.weatherViewModel = weatherViewModel;
        viewModel.view = this;
        viewModel.load();
    }

    @Override
    public final void setupRecyclerView() {
        ((ThemesSavedBindingBase) binding).recyclerView.setHasFixedSize(true);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(((ThemesSavedBindingBase) binding).recyclerView);
    }

    @Override
    public final void observeData() {
        ((ThemesSavedBindingBase) binding).recyclerView.addOnScrollListener(new PageIndicatorScrollListener(new ThemePageListener(this)));
        ((ObservableSettings) repository.settings).observe(getViewLifecycleOwner(), viewModel::onNewSettings);
        viewModel.themes.observe(getViewLifecycleOwner(), viewModel::onNewThemes);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        ThemesSavedBindingBase themesSavedBindingBase =
                (ThemesSavedBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_themes_saved, container, false);
        themesSavedBindingBase.setViewModel(viewModel);
        themesSavedBindingBase.setHandler(this);
        themesSavedBindingBase.recyclerView.setAdapter(adapter);
        themesSavedBindingBase.setLifecycleOwner(getViewLifecycleOwner());

        return themesSavedBindingBase;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the callback that onResume installs, so the host cannot run this screen's action while
        // it is cleared.
        getBaseActivity().backPressListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The host activity invokes this screen's action through its callback
        final Runnable action = this::performToAction;
        getBaseActivity().backPressListener = () -> action.run();
    }

    private void performToAction() {
        viewModel.onActionClick();
    }

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_themes_saved;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.ThemesSavedFragment_statusbar_background;
    }

    /**
     * The string is formatted with the fixed argument "1".
     */
    @Override
    public final String getTitle() {
        return getResources().getString(R.string.ThemesSavedFragment_title, "1");
    }
}
