package app.ui.preview;

import android.content.Intent;

import com.elreza.caller.R;
import com.rensavex.caller.ui.menu.MenuFragment;
import com.rensavex.caller.ui.preview.PreviewFragment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.ui.actions.GalleryOpenCallable;
import caller.base.BaseActivity;
import caller.base.BaseFragment;
import model.ThemeItem;

/**
 * kind 1 (menu's Gallery row): opens the system image picker; the picked image goes to
 * GalleryOpenCallable. kind 2 (preview's Apply): saves the previewed theme, button style and
 * chosen contacts as a new saved theme, then ends the setup flow on the themes screen.
 */
public final class PreviewAction implements Callable<Void> {
    public final int kind;
    public final BaseFragment fragment;

    public PreviewAction(int kind, BaseFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Void call() {
        if (kind == 1) {
            MenuFragment menuFragment = (MenuFragment) fragment;
            BaseActivity activity = menuFragment.getBaseActivity();
            activity.pendingUri = new GalleryOpenCallable(menuFragment);
            activity.overlayLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
            return null;
        }
        PreviewFragment previewFragment = (PreviewFragment) fragment;
        PreviewViewModel viewModel = previewFragment.viewModel;
        ThemeItem previewed = viewModel.theme.getValue();
        ThemeItem theme = new ThemeItem();
        theme.type = previewed.type;
        theme.imageRes = previewed.imageRes;
        theme.lightStatusBar = previewed.lightStatusBar;
        theme.imageUrl = previewed.imageUrl;
        theme.buttonImage = viewModel.iconRes.getValue();
        theme.contacts = new ArrayList<>(viewModel.items.getValue());
        previewFragment.profileViewModel.save(theme);
        // The gallery pick ends with the setup flow, so the next preview shows that setup's theme.
        previewFragment.reminderViewModel.theme.setValue(null);
        previewFragment.navigate(R.id.action_nav_preview_to_nav_themes, null);
        return null;
    }
}
