package caller.base;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.rensavex.caller.ui.preview.PreviewFragment;

import app.ui.BaseTask;
import model.ThemeItem;

/**
 * kind 5 observes the themes screen's list for PreviewFragment: the preview shows the theme picked
 * there. kind 1 is BaseActivity's image-picker result: the picked Uri (null when cancelled)
 * becomes pendingUri's value, then pendingUri runs.
 */
public final class IndexedObserver implements Observer, ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public IndexedObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        PreviewFragment previewFragment = (PreviewFragment) this.target;
        ThemeItem theme = previewFragment.recordingViewModel.selectedTheme.getValue();
        previewFragment.viewModel.theme.setValue(theme);
        if (previewFragment.getBaseActivity() != null) {
            previewFragment.getBaseActivity().applySystemBarStyle(theme.lightStatusBar);
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        BaseActivity activity = (BaseActivity) this.target;
        BaseTask<Uri> task = activity.pendingUri;
        Intent data = result.getData();
        task.value = data != null ? data.getData() : null;
        try {
            task.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
