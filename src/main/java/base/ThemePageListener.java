package base;

import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;

import app.ui.PageIndicatorScrollListener;

/**
 * The saved-themes screen as PageIndicatorScrollListener's listener: the page changes go to this
 * fragment (title, selected theme).
 */
public final class ThemePageListener implements PageIndicatorScrollListener.PageListener {
    public final ThemesSavedFragment fragment;

    public ThemePageListener(ThemesSavedFragment fragment) {
        this.fragment = fragment;
    }
}
