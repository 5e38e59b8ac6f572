/*
 * Tracks which page a snapping RecyclerView shows and updates the saved-themes screen when it
 * changes. Scroll callbacks call updateSelectedPage, which asks a PagerSnapHelper for the snapped
 * view and its position, using -1 if there is none. On a change, it sets the activity title to the
 * one-based page number and marks the matching adapter item as selected in the view model. The
 * constructor always sets mode to 1, so every onScrolled call updates.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.rensavex.caller.ui.themes_saved.ThemesSavedFragment;
import com.elreza.caller.R;

import caller.base.BaseActivity;
import base.ThemePageListener;

public final class PageIndicatorScrollListener extends RecyclerView.OnScrollListener
{
	public final PageIndicatorScrollListener.PageListener listener;
	public final int mode;
	public final PagerSnapHelper snapHelper = new PagerSnapHelper();
	/**
	 * A value of -1 means no page has been seen yet, so the first update always enters the change
	 * branch.
	 */
	public int currentPosition = -1;

	public PageIndicatorScrollListener(final ThemePageListener listener)
	{
		this.listener = listener;
		this.mode = 1;
	}

	public final void updateSelectedPage(final RecyclerView recyclerView)
	{
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		final int position;

		if (layoutManager != null) {
			final View view = (View)snapHelper.findSnapView(layoutManager);

			if (view != null)
				position = layoutManager.getPosition(view);
			else
				position = -1;
		} else
			position = -1;

		if (currentPosition != position) {

			if (listener != null) {
				final ThemePageListener listener = (ThemePageListener)this.listener;
				final ThemesSavedFragment target = (ThemesSavedFragment)listener.fragment;
				int oldPosition = currentPosition;

				// Negative positions count as page 0. For example, moving from -1 to 0 changes
				// neither the title nor the selection, yet currentPosition still becomes 0.
				if (oldPosition < 0)
					oldPosition = 0;

				final int defaultPosition;

				if (position < 0)
					defaultPosition = 0;
				else
					defaultPosition = position;

				if (defaultPosition != oldPosition) {
					final String formatArgs[] = { String.valueOf(defaultPosition + 1) },
								 title = target.getResources().getString(R.string. ThemesSavedFragment_title, (Object[])formatArgs);

					if (target.getBaseActivity() != null) {
						final BaseActivity activity = target.getBaseActivity();

						if (activity.getTitleView() != null)
							activity.getTitleView().setText(title);
					}

					// The bound check skips selection when the position lies past the adapter's
					// items.
					if (defaultPosition < target.adapter.items.size())
						target.viewModel.selected.setValue(target.adapter.items.get(defaultPosition));
				}
			}

			currentPosition = position;
		}
	}

	@Override
	public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
	{
		if (mode == 2 && newState == 0)
			updateSelectedPage(recyclerView);
	}

	@Override
	public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
	{
		if (mode == 1 || (mode == 2 && dx == 0))
			updateSelectedPage(recyclerView);
	}

	public interface PageListener {}
}
