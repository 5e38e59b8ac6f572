/*
 * Tests ThemeOverlays.wrap, which layers a view's materialThemeOverlay onto a context. A theme the
 * view declares itself takes precedence: android:theme wins over the app theme, and either one
 * wins over the overlay. background() builds the attribute set, wraps the activity, creates a
 * TextView in the result and reads its resolved colorBackground, so each assertion shows which
 * theme won.
 */
package app.theme;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.util.*;
import android.widget.TextView;
import com.elreza.caller.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlaysTest {
    private static final String DARK = "@style/ThemeOverlay.MaterialComponents.Dark";
    private static final String LIGHT = "@style/ThemeOverlay.MaterialComponents.Light";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int background(Context context, String overlay, String androidTheme, String appTheme) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, overlay);
        if (androidTheme != null) builder.addAttribute(android.R.attr.theme, androidTheme);
        if (appTheme != null) builder.addAttribute(R.attr.theme, appTheme);
        AttributeSet attrs = builder.build();
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.data holds the final colour int rather than a
        // resource reference.
        new TextView(ThemeOverlays.wrap(context, attrs, 0, 0), attrs).getContext().getTheme()
                .resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test
    public void viewGetsOverlayOnceThenOwnTheme() {
        int dark = activity.getColor(R.color.design_dark_default_color_background);
        assertEquals(dark, background(activity, DARK, null, null));
        assertEquals(activity.getColor(R.color.design_default_color_background), background(activity, DARK, null, LIGHT));
        assertEquals(dark, background(activity, LIGHT, DARK, LIGHT));

        AttributeSet overlay = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK).build();
        Context wrapped = ThemeOverlays.wrap(activity, overlay, 0, 0);
        // Wrapping an already-wrapped context with the same overlay returns it unchanged, so the
        // overlay is not stacked twice.
        assertSame(wrapped, ThemeOverlays.wrap(wrapped, overlay, 0, 0));
        // Without an overlay attribute, the original context comes back as is.
        assertSame(activity, ThemeOverlays.wrap(activity, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
