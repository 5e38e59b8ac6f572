package app.bottomsheet;

import android.view.View;

import java.util.List;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ViewInsetsCallback extends WindowInsetsAnimationCompat.Callback
{
	public final View view;
	public final int[] location = new int[2];
	public int translationY;
	public int initialTranslationY;

	@Override
	public WindowInsetsCompat onProgress(final WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations)
	{
		// Only the first running animation whose c() has bit 8 set drives the view.
		final int topMask = WindowInsetsCompat.Type.ime();
		WindowInsetsAnimationCompat suitableRunningAnimation = null;

		for (final WindowInsetsAnimationCompat runningAnimation : runningAnimations)
		{
			if ((runningAnimation.getTypeMask() & topMask) != 0) {
				suitableRunningAnimation = runningAnimation;
				break;
			}
		}

		// E.g. initialTranslationY 120 at fraction 0.25 gives round(-30) + 120 = 90; with no match
		// the translation is left alone.
		if (suitableRunningAnimation != null) {
			// Moves the view from its starting offset towards zero as the animation progresses.
			final float fraction = suitableRunningAnimation.getInterpolatedFraction(),
						offset = Math.round(fraction * (0 - initialTranslationY)) + initialTranslationY;

			view.setTranslationY(offset);

		}

		// Insets are passed through unchanged.
		return insets;
	}

	public ViewInsetsCallback(final View view)
	{
		super(DISPATCH_MODE_STOP);
		this.view = view;
	}

	@Override
	public void onPrepare(final WindowInsetsAnimationCompat animation)
	{
		// The view's top on screen before the insets change.
		view.getLocationOnScreen(location);
		translationY = location[1];
	}

	@Override
	public WindowInsetsAnimationCompat.BoundsCompat onStart(final WindowInsetsAnimationCompat animation,
															final WindowInsetsAnimationCompat.BoundsCompat bounds)
	{
		// The layout has already moved the view to its end; it starts back where it was.
		view.getLocationOnScreen(location);
		initialTranslationY = translationY - location[1];
		view.setTranslationY(initialTranslationY);
		return bounds;
	}

	@Override
	public void onEnd(final WindowInsetsAnimationCompat animation)
	{
		view.setTranslationY(0);
	}
}
