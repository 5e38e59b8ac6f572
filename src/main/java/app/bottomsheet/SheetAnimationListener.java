/*
 * Drives the bottom sheet's shape interpolation from a running ValueAnimator. On each frame it
 * looks up the sheet's MaterialShapeDrawable through BottomSheetShapes and pushes the animated
 * float into it, redrawing only when the value changed.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetShapes;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	public final BottomSheetBehavior behavior;

	@Override
	public void onAnimationUpdate(final ValueAnimator animation)
	{
		final MaterialShapeDrawable materialShapeDrawable = BottomSheetShapes.of(behavior);
		// Assumes the animator produces Float values, because the boxed result is cast straight to
		// float.
		final float value = (float)animation.getAnimatedValue();

		// When no drawable is returned, the frame is skipped.
		if (materialShapeDrawable != null) {
			final float interpolation = materialShapeDrawable.getInterpolation();

			// Skipping equal values avoids an invalidate and a redraw on frames where nothing
			// changed.
			if (interpolation != value) {
				materialShapeDrawable.setInterpolation(value);
				// setInterpolation also marks the shape path dirty (material keeps that flag private).
				materialShapeDrawable.invalidateSelf();
			}
		}
	}

	public SheetAnimationListener(final BottomSheetBehavior behavior)
	{
		this.behavior = behavior;
	}
}
