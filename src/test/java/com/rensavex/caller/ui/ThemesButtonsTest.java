/*
 * Robolectric tests of the themes grid and the call-button screen: a choice enables each screen's
 * button, the chosen row gets a white border while the others keep black_10, and Submit leads to
 * contacts. A second test walks the same flow on to the preview and the saved-themes screen,
 * checking that every screen's content starts below the toolbar, that the chosen border has enough
 * contrast, and that the preview's name colour reads over every bundled theme.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ButtonsBindingImpl;
import app.binding.PreviewBindingImpl;
import app.binding.ThemesBindingImpl;

import com.elreza.caller.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensavex.caller.ui.main.MainActivity;
import com.rensavex.caller.ui.themes.ThemesAdapter;

import di.AppContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ThemeItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemesButtonsTest {
    @After
    public void tearDown() throws Exception {
        UiRobot.reset();
    }

    /** Taps a row and returns its image as shown afterwards. */
    private static RoundedImageView tap(RecyclerView list, int position) {
        // The row view is looked up again after the click, since the adapter may rebind or replace
        // it; a row is either the RoundedImageView itself or holds one under rivTheme.
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position);
        return row instanceof RoundedImageView ? (RoundedImageView) row : row.findViewById(R.id.rivTheme);
    }

    @Test
    public void pickAThemeAndAButtonStyleThenTheContactsScreen() throws Exception {
        UiRobot robot = new UiRobot(true);
        MainActivity activity = robot.activity;
        ThemesBindingImpl themes = (ThemesBindingImpl) robot.screen().binding;
        // Six bundled themes, and Continue stays disabled until one is chosen.
        assertEquals(6, themes.recyclerView.getAdapter().getItemCount());
        assertFalse(themes.continueButton.isEnabled());
        int white = activity.getColor(R.color.white);
        // The same row is tapped twice: a second tap leaves it chosen rather than clearing the
        // choice.
        tap(themes.recyclerView, 1);
        RoundedImageView picked = tap(themes.recyclerView, 1);
        assertEquals(white, picked.getBorderColor());
        assertEquals(activity.getColor(R.color.black_10),
                ((RoundedImageView) themes.recyclerView.getChildAt(0).findViewById(R.id.rivTheme)).getBorderColor());
        assertTrue(themes.continueButton.isEnabled());

        themes.continueButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Call buttons", robot.title());
        ButtonsBindingImpl buttons = (ButtonsBindingImpl) robot.screen().binding;
        assertFalse(buttons.submitButton.isEnabled());
        assertEquals(white, tap(buttons.recyclerView, 2).getBorderColor());
        assertTrue(buttons.submitButton.isEnabled());

        buttons.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_contacts, robot.destination());
        assertEquals("Contacts", robot.title());
    }

    /** Every view of the screen shown starts at or below the toolbar's bottom edge. */
    private static void assertBelowToolbar(UiRobot robot) {
        // The view from getStatusBarView serves as the toolbar; only direct children of the
        // screen's root are compared, by window y against the bar's bottom edge.
        View toolbar = robot.activity.getStatusBarView();
        int[] bar = new int[2];
        int[] view = new int[2];
        toolbar.getLocationInWindow(bar);
        ViewGroup screen = (ViewGroup) robot.screen().requireView();
        for (int i = 0; i < screen.getChildCount(); i++) {
            screen.getChildAt(i).getLocationInWindow(view);
            assertTrue(view[1] >= bar[1] + toolbar.getHeight());
        }
    }

    /** The selected border stands out (3:1) from the screen's background and from the unselected black_10 on it. */
    private static void assertSelectionShows(UiRobot robot, RoundedImageView selected) {
        // The root's background must be a ColorDrawable or the cast fails; black_10 is composited
        // over it to get the colour an unchosen border actually shows.
        int background = ((ColorDrawable) robot.screen().requireView().getBackground()).getColor();
        int unselected = ColorUtils.compositeColors(robot.activity.getColor(R.color.black_10), background);
        assertTrue(ColorUtils.calculateContrast(selected.getBorderColor(), background) >= 3);
        assertTrue(ColorUtils.calculateContrast(selected.getBorderColor(), unselected) >= 3);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void screensStartBelowTheToolbarTheSelectionShowsAndNamesReadOnEveryTheme() throws Exception {
        // FlowRobot's UI starts on the themes screen, as the binding cast shows.
        UiRobot robot = new FlowRobot().ui;
        ThemesBindingImpl themes = (ThemesBindingImpl) robot.screen().binding;
        List<ThemeItem> bundled = ((ThemesAdapter) themes.recyclerView.getAdapter()).items;
        assertBelowToolbar(robot);
        assertSelectionShows(robot, tap(themes.recyclerView, 0));
        robot.tap("Continue");
        assertBelowToolbar(robot);
        assertSelectionShows(robot, tap(((ButtonsBindingImpl) robot.screen().binding).recyclerView, 0));
        robot.tap("Submit");
        assertBelowToolbar(robot);

        robot.tap("Anna Lee");
        robot.tap("Done");
        int name = ((PreviewBindingImpl) robot.screen().binding).nameView.getCurrentTextColor();
        Set<Integer> colours = new HashSet<>();
        for (ThemeItem theme : bundled) {
            // One fixed pixel of each bundled theme image must give 4.5:1 contrast with the name
            // colour, and the six samples must all differ.
            int colour = BitmapFactory.decodeResource(robot.activity.getResources(), theme.imageRes).getPixel(45, 80);
            assertTrue(ColorUtils.calculateContrast(name, colour) >= 4.5);
            colours.add(colour);
        }
        assertEquals(6, colours.size());

        // Pops back to themes while keeping it on the stack, and saves one bundled theme straight
        // through the repository so the saved-themes screen has an item to show.
        robot.nav().popBackStack(R.id.nav_themes, false);
        AppContainer.getThemeRepository().save(bundled.get(0));
        robot.openMenu();
        assertBelowToolbar(robot);
        robot.tap("Saved themes");
        assertEquals(R.id.nav_themes_saved, robot.destination());
        assertBelowToolbar(robot);
    }
}
