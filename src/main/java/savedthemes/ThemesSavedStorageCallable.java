package savedthemes;

import android.content.Intent;
import android.net.Uri;

import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;

import app.ui.BaseTask;
import caller.base.BaseActivity;
import caller.base.BaseFragment;
import model.ThemeItem;

/**
 * The image row of the saved-themes screen. Kind 0 opens the image picker, with a kind 1 task as
 * the activity's pendingUri; kind 1 takes the picked image as the edited theme's image.
 */
public final class ThemesSavedStorageCallable extends BaseTask<Uri> {
    public final int kind;
    public final BaseFragment fragment;

    public ThemesSavedStorageCallable(int kind, BaseFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        if (kind == 0) {
            BaseActivity activity = fragment.getBaseActivity();
            activity.pendingUri = new ThemesSavedStorageCallable(1, fragment);
            activity.overlayLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
        } else if (value != null) {
            ThemesSavedFragment screen = (ThemesSavedFragment) fragment;
            screen.viewModel.contactsViewModel.theme.setValue(new ThemeItem(value));
            screen.viewModel.onNewSettings(screen.repository.settings.getValue());
        }
    }

    @Override
    public Void call() {
        execute();
        return null;
    }
}
