package savedthemes;

import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;

import java.util.List;
import java.util.concurrent.Callable;

import model.ThemeItem;

/**
 * Apply on the saved-themes screen: saves the edited theme (the one with currentId) and ends the
 * edit, so the list comes back as saved and Apply is disabled again.
 */
public final class ThemesSavedCallable implements Callable<Void> {
    public final ThemesSavedFragment fragment;

    public ThemesSavedCallable(ThemesSavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call() {
        ThemesSavedViewModel viewModel = fragment.viewModel;
        int id = viewModel.currentId;
        List<ThemeItem> themes = viewModel.themes.getValue();
        viewModel.resetEdits();
        if (themes != null) {
            for (ThemeItem theme : themes) {
                if (theme.id == id) {
                    fragment.repository.save(theme);
                }
            }
        }
        return null;
    }
}
