package com.rensavex.caller.ui.buttons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elreza.caller.R;

import app.binding.ButtonsBinding;

import caller.base.BaseFragment;

import buttons.ButtonsHost;
import buttons.ButtonsAdapter;
import buttons.SettingsViewModel;

/**
 * Buttons settings screen. It shares SettingsViewModel with the host activity.
 */
public class ButtonsFragment extends BaseFragment implements ButtonsHost {
	
    //region STATIC
	public static final int NO_FLAGS = 0;
    //endregion
 
    //region FIELDS
	public SettingsViewModel viewModel;
	public ButtonsAdapter adapter;
	public boolean fromBack;
	//endregion
	
	//region SetupViews
    @Override public void setupViews() {
    }
	//endregion
	
	//region SetupListeners
    @Override public void setupListeners() {
    }
	//endregion

	//region FRAGMENT
    @Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		Bundle arguments = getArguments();
        if (arguments != null) {
			// The "back" flag stays false when no arguments are passed.
			fromBack = arguments.getBoolean("back");
		}

        // The view model is scoped to the activity, so other fragments of that activity get the
        // same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
		adapter = new ButtonsAdapter(requireContext());
    }
    
    @Override public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup viewgroup) {
        // The view is not attached here. The caller adds it to the parent.
        ButtonsBinding binding = (ButtonsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_buttons, viewgroup, false);
        binding.setViewModel(viewModel);
        binding.setFragment(this);
		binding.recyclerView.setAdapter(adapter);
		// Bindings follow the fragment view's lifecycle, so a destroyed view stops observing.
		binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding;
    }
	//endregion

	//region BaseFragment
	@Override public String getTitle() {
		return getString(R.string.ButtonsFragment_title);
	}
	
	@Override public int getStatusBarColor() {
		return R.color.ButtonsFragment_statusbar_background;
	}

    @Override public int getToolbarBackground() {
        return R.drawable.bg_toolbar_buttons;
    }
	//endregion
}
