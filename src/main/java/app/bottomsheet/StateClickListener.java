package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Each perform call passes the stored state to setState and always returns true.
 */
public final class StateClickListener implements AccessibilityViewCommand
{
	public final BottomSheetBehavior behavior;
	public final int state;

	public StateClickListener(final BottomSheetBehavior behavior, int state)
	{
		this.behavior = behavior;
		this.state = state;
	}

	@Override
	public boolean perform(final View view, final CommandArguments arguments)
	{
		behavior.setState(state);
		return true;
	}
}
