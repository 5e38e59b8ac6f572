/*
 * Base for the preview screen binding. It holds the callback and view model and reserves three
 * observed-field slots, one for each LiveData the subclass registers.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.preview.PreviewCallback;
import app.ui.preview.PreviewViewModel;

public abstract class PreviewBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public PreviewCallback callback;

    public PreviewViewModel viewModel;

    public PreviewBinding(Object bindingComponent, View view) {
        super(bindingComponent, view, DEFAULT_INDEX + 3);
    }

    public abstract void setCallback(PreviewCallback callback);

    public abstract void setViewModel(PreviewViewModel viewModel);

}
