// Stands in for material (com.google.android.material:material): BottomSheetBehavior keeps the sheet's
// MaterialShapeDrawable behind a package-private getter; this gives the app's sheet listener that drawable.
package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetShapes
{
	public static MaterialShapeDrawable of(final BottomSheetBehavior<?> behavior)
	{
		return behavior.getMaterialShapeDrawable();
	}
}
