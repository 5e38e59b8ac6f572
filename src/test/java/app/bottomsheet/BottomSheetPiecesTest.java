/*
 * Tests three sheet helpers on real views under Robolectric. StateClickListener, installed as the
 * ACTION_EXPAND accessibility handler, must drive a BottomSheetBehavior to STATE_EXPANDED.
 * SheetAnimationListener must copy a ValueAnimator's fraction into the interpolation of the
 * sheet's shape background. ViewInsetsCallback is followed through an IME insets animation: it
 * notes the view's place at prepare, offsets the view at start so it still shows in the old place,
 * and eases that offset back to zero.
 */
package app.bottomsheet;

import static androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Insets;
import android.view.*;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import com.elreza.caller.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetPiecesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void accessibilityActionSetsStateAndAnimationShapesSheet() {
        FrameLayout sheet = new FrameLayout(activity);
        // The shapeAppearance attribute makes the behavior give the sheet a MaterialShapeDrawable
        // background, which the interpolation check later casts to.
        BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeAppearance, "@style/ShapeAppearance.MaterialComponents.LargeComponent").build());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
        params.setBehavior(behavior);
        behavior.setPeekHeight(100);
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        parent.addView(sheet, params);
        activity.setContentView(parent);
        // Idling lets the coordinator lay out the sheet, so the behavior is attached and has a
        // state before the accessibility action runs.
        ShadowLooper.idleMainLooper();

        ViewCompat.replaceAccessibilityAction(sheet, ACTION_EXPAND, null,
                new StateClickListener(behavior, STATE_EXPANDED));
        assertTrue(sheet.performAccessibilityAction(ACTION_EXPAND.getId(), null));
        // Expanding settles through an animation. Advancing the looper two seconds lets it finish,
        // so the state reads STATE_EXPANDED rather than a settling state.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(STATE_EXPANDED, behavior.getState());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes ValueAnimator use a linear one, so fraction 0.25 reaches the
        // listener as animated value 0.25.
        animator.setInterpolator(null);
        animator.addUpdateListener(new SheetAnimationListener(behavior));
        animator.setCurrentFraction(0.25f);
        assertEquals(0.25f, ((MaterialShapeDrawable) sheet.getBackground()).getInterpolation(), 0f);
    }

    @Test
    public void imeAnimationMovesViewFromOldToNewPlace() {
        View view = new View(activity);
        activity.setContentView(view);
        ViewCompat.setWindowInsetsAnimationCallback(view, new ViewInsetsCallback(view));
        WindowInsetsAnimation ime = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 100);

        // Prepare sees the view at top 300. The view is then laid out at top 100, so start
        // translates it by 300 - 100 = 200 to keep it where it was.
        view.layout(0, 300, 100, 400);
        view.dispatchWindowInsetsAnimationPrepare(ime);
        view.layout(0, 100, 100, 200);
        view.dispatchWindowInsetsAnimationStart(ime, new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.NONE));
        assertEquals(200f, view.getTranslationY(), 0f);
        ime.setFraction(0.25f);
        view.dispatchWindowInsetsAnimationProgress(new WindowInsets.Builder().build(), List.of(ime));
        // At fraction 0.25 the remaining offset is 200 × (1 − 0.25) = 150.
        assertEquals(150f, view.getTranslationY(), 0f);
        view.dispatchWindowInsetsAnimationEnd(ime);
        // End clears the translation, leaving the view at its new layout position.
        assertEquals(0f, view.getTranslationY(), 0f);
    }
}
