package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import q0.j_2;

/**
 * Each a call passes the stored state to C and always returns true.
 */
public final class StateClickListener implements j_2
{
	public final BottomSheetBehavior behavior;
	public final int state;

	public StateClickListener(final BottomSheetBehavior behavior, int state)
	{
		this.behavior = behavior;
		this.state = state;
	}

	@Override
	public boolean a(final View view)
	{
		behavior.C(state);
		return true;
	}
}
