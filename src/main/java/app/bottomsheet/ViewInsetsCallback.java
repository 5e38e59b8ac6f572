package app.bottomsheet;

import android.view.View;

import java.util.List;

import p0.l0_2;
import p0.m0_2;

public final class ViewInsetsCallback extends l0_2.b_2
{
	public final View view;
	public final int[] location = new int[2];
	public int translationY;
	public int initialTranslationY;

	@Override
	public m0_2 a(final m0_2 insets, List<l0_2> runningAnimations)
	{
		// Only the first running animation whose c() has bit 8 set drives the view.
		final int topMask = 8;
		l0_2 suitableRunningAnimation = null;

		for (final l0_2 runningAnimation : runningAnimations)
		{
			if ((runningAnimation.a.c() & topMask) != 0) {
				suitableRunningAnimation = runningAnimation;
				break;
			}
		}

		// E.g. initialTranslationY 120 at fraction 0.25 gives round(-30) + 120 = 90; with no match
		// the translation is left alone.
		if (suitableRunningAnimation != null) {
			// Moves the view from its starting offset towards zero as the animation progresses.
			final float fraction = suitableRunningAnimation.a.b(),
						offset = Math.round(fraction * (0 - initialTranslationY)) + initialTranslationY;

			view.setTranslationY(offset);

		}

		// Insets are passed through unchanged.
		return insets;
	}

	public ViewInsetsCallback(final View view)
	{
		this.view = view;
	}
}
