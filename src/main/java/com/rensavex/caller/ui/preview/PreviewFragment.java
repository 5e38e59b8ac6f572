/*
 * Preview screen that combines state from several activity-scoped view models. onCreate fetches
 * two repositories from AppContainer and five view models from the activity's ViewModelProvider.
 * setupObservers then subscribes to one stream on each of four of them, each through a small
 * callback class that receives this fragment and a fixed number. The fields must be set in
 * onCreate before createBinding and setupObservers read them.
 */
package com.rensavex.caller.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.ui.handlers.TaskDispatcher;

import repository.PreferencesRepository;
import contacts.WeatherViewModel;

import app.contacts.ContactsViewModel;

import com.elreza.caller.R;

import app.ui.preview.PreviewCallback;
import app.ui.preview.PreviewViewModel;

import app.ui.themes.ThemesViewModel;

import repository.ThemeRepository;

import app.binding.PreviewBinding;

import caller.base.IndexedObserver;

import di.AppContainer;

import caller.base.BaseFragment;
import caller.base.DispatchCallback;
import caller.base.SwitchingCallback;

import buttons.SettingsViewModel;

public class PreviewFragment extends BaseFragment implements PreviewCallback {

    public static final int NONE = 0;

    public PreviewViewModel viewModel;
    public ThemesViewModel recordingViewModel;
    public ContactsViewModel reminderViewModel;
    public SettingsViewModel callViewModel;
    public WeatherViewModel contactViewModel;
    public PreferencesRepository preferences;
    public ThemeRepository profileViewModel;

    @Override
    public final int getToolbarBackground() {
        return R.drawable.bg_toolbar_preview;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.PreviewFragment_statusbar_background;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.PreviewFragment_title);
    }

    @Override
    public final ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        PreviewBinding binding = (PreviewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_preview, viewGroup, false);
        binding.setViewModel(this.viewModel);
        binding.setCallback(this);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }

    /**
     * These observers dereference the view model fields. onCreate must have assigned them before this
     * runs.
     */
    @Override
    public final void setupObservers() {
        // Each observer is tied to the view's lifecycle rather than the fragment's, so a recreated
        // view registers fresh observers while the old ones end with the old view.
        recordingViewModel.themes.observe(getViewLifecycleOwner(), new IndexedObserver(5, this));
        reminderViewModel.theme.observe(getViewLifecycleOwner(), new TaskDispatcher(1, this));
        callViewModel.selectedIndex.observe(getViewLifecycleOwner(), new SwitchingCallback(2, this));
        contactViewModel.selectedContacts.observe(getViewLifecycleOwner(), new DispatchCallback(3, this));
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repositories come from AppContainer; only the view models below are scoped to the
        // activity.
        preferences = AppContainer.getPreferencesRepository();
        profileViewModel = AppContainer.getThemeRepository();
        // Every provider here uses requireActivity(), so each get returns the activity's existing
        // instance when there is one. That instance is shared with other fragments, such as
        // ThemesFragment, which also reads ThemesViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(PreviewViewModel.class);
        recordingViewModel = new ViewModelProvider(requireActivity()).get(ThemesViewModel.class);
        reminderViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        callViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        contactViewModel = new ViewModelProvider(requireActivity()).get(WeatherViewModel.class);
    }
}
