/*
 * Wraps a context in the theme overlay named by materialThemeOverlay in a view's attributes or
 * default style. When an overlay is set and the context isn't already a ContextThemeWrapper for
 * that same theme, it builds a new wrapper. It then reapplies any android:theme or app:theme from
 * the attribute set on top, preferring android:theme. Otherwise the original context is returned
 * unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elreza.caller.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlays
{
	public static final int[] themeAttributes    = { android.R.attr.theme, R.attr.theme },
							  overlayAttributes = { R.attr.materialThemeOverlay };

	public static Context wrap(final Context context,
							   final AttributeSet attrSet, final int styleDefAttr, final int styleResDef)
	{
		final TypedArray overlayArray = context.obtainStyledAttributes(attrSet, overlayAttributes, styleDefAttr, styleResDef);
		final int themeId = overlayArray.getResourceId(0, 0);

		overlayArray.recycle();

		// Comparing the wrapper's theme id stops the same overlay from being wrapped again around
		// an already wrapped context.
		final boolean applyOverlay = !(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper)context).getThemeResId() != themeId;

		if (themeId != 0 && applyOverlay) {
			final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeId);
			final TypedArray themeWrapper     = context.obtainStyledAttributes(attrSet, themeAttributes);
			final int themeId0                = themeWrapper.getResourceId(0, 0),
					  themeId1                = themeWrapper.getResourceId(1, 0);

			themeWrapper.recycle();

			final boolean canApplyTheme = themeId0 != 0 || themeId1 != 0;
			final int themeId2          = (themeId0 != 0) ? themeId0 : themeId1;

			if (canApplyTheme)
				wrapper.getTheme().applyStyle(themeId2, true);

			return wrapper;
		}

		return context;
	}
}
