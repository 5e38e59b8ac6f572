package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import f7.f_2;

/**
 * Copies each animated value into the sheet's shape drawable state field j.
 */
public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	public final BottomSheetBehavior behavior;

	@Override
	public void onAnimationUpdate(final ValueAnimator animation)
	{
		final f_2 materialShapeDrawable = behavior.i;
		final float value = (float)animation.getAnimatedValue();

		if (materialShapeDrawable != null) {
			final f_2.b_2 state = materialShapeDrawable.a;

			// Unchanged values skip the redraw; a missing drawable makes each update a no-op.
			if (state.j != value) {
				state.j = value;
				materialShapeDrawable.e = true;
				materialShapeDrawable.invalidateSelf();
			}
		}
	}

	public SheetAnimationListener(final BottomSheetBehavior behavior)
	{
		this.behavior = behavior;
	}
}
