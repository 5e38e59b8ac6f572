/*
 * Declares the abstract binding for a screen with a list and a submit button. It holds the
 * RecyclerView plus fragment and SettingsViewModel slots that the concrete binding fills and
 * observes.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import buttons.ButtonsHost;
import buttons.SettingsViewModel;

public abstract class ButtonsBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public ButtonsHost fragment;
    public final RecyclerView recyclerView;
    public SettingsViewModel viewModel;

    public ButtonsBinding(Object bindingComponent, View view, RecyclerView recyclerView) {
        // The count 2 is the number of observed LiveData slots, items and enabled, which
        // ButtonsBindingImpl registers as slots 0 and 1.
        super(bindingComponent, view, 2);
        this.recyclerView = recyclerView;
    }

    public abstract void setFragment(ButtonsHost buttonsHost);

    public abstract void setViewModel(SettingsViewModel settingsViewModel);
}
