/*
 * Drives the menu screen through UiRobot. The flash and full-screen switches are stored under
 * "pref_flash" and "pref_fullscreen" and read back on the next visit. Share, Support and the two
 * links start intents, checked by their actions and extras. The full-screen help opens
 * MenuGuideFullscreenActivity, which closes on a tap. The Saved themes row stays dimmed and inert
 * until the theme repository holds a theme. The Gallery row asks for READ_EXTERNAL_STORAGE before
 * it opens the picker. The h1000dp qualifier gives the screen enough height for the rows that the
 * tests look up.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import com.elreza.caller.R;
import com.rensavex.caller.ui.menu.MenuGuideFullscreenActivity;
import di.AppContainer;
import model.ContactInfo;
import model.ThemeItem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MenuScreenTest {
    @After
    public void tearDown() throws Exception {
        UiRobot.reset();
    }

    private static CompoundButton switchOf(UiRobot robot, String title) {
        // The row's cb_checked view is its switch, so the tests read the state the user sees.
        return robot.row(title).findViewById(R.id.cb_checked);
    }

    @Test
    public void switchesStoreTheirPreferenceAndShowItOnTheNextVisit() throws Exception {
        UiRobot robot = new UiRobot().openMenu();
        assertEquals(R.id.nav_menu, robot.destination());
        assertEquals("Menu", robot.title());
        assertFalse(switchOf(robot, "Flash on call").isChecked());
        // Defaults are flash off and full screen on.
        assertTrue(switchOf(robot, "Full screen").isChecked());
        // Share has no description line, while Saved themes shows one.
        assertEquals(View.GONE, robot.row("Share").findViewById(R.id.tv_description).getVisibility());
        assertEquals(View.VISIBLE, robot.row("Saved themes").findViewById(R.id.tv_description).getVisibility());

        robot.tap("Flash on call");
        robot.tap("Full screen");
        assertTrue(switchOf(robot, "Flash on call").isChecked());
        // Each default argument is the opposite of the expected value, so these checks pass only
        // if the key was actually stored.
        assertTrue(AppContainer.get().getBoolean("pref_flash", false));
        assertFalse(AppContainer.get().getBoolean("pref_fullscreen", true));

        robot.tap("Themes");
        assertEquals(R.id.nav_themes, robot.destination());
        // A new UiRobot opens the menu again, so these switch states come from the stored
        // preferences.
        robot = new UiRobot().openMenu();
        assertTrue(switchOf(robot, "Flash on call").isChecked());
        assertFalse(switchOf(robot, "Full screen").isChecked());
    }

    @Test
    public void shareSupportAndLinksStartTheirIntents() throws Exception {
        UiRobot robot = new UiRobot().openMenu();
        ShadowActivity shadow = shadowOf(robot.activity);

        robot.tap("Share");
        // Share wraps an ACTION_SEND intent in a chooser. getNextStartedActivity takes intents in
        // order, so each tap is checked against its own intent.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try Caller Themes for your call screen: com.elreza.caller", share.getStringExtra(Intent.EXTRA_TEXT));

        robot.tap("Support");
        Intent mail = shadow.getNextStartedActivity();
        assertEquals("mailto:support@yandex.ru", mail.getDataString());
        assertEquals("Caller Themes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the middle of the body is matched, because the device model follows "Model: ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nOS: 35\nVersion code: -1\nModel: "));

        // Both links open the same address with ACTION_VIEW.
        for (String link : new String[] {"Privacy policy", "Terms of use"}) {
            robot.tap(link);
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://yandex.ru", view.getDataString());
        }
    }

    @Test
    public void fullscreenHelpOpensTheGuideThatATapCloses() throws Exception {
        UiRobot robot = new UiRobot().openMenu();
        // Clicks ll_question rather than the row, because tapping the row itself toggles the
        // switch.
        robot.row("Full screen").findViewById(R.id.ll_question).performClick();
        Intent intent = shadowOf(robot.activity).getNextStartedActivity();
        assertEquals(MenuGuideFullscreenActivity.class.getName(), intent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(MenuGuideFullscreenActivity.class, intent).setup().get();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedThemesRowIsDimmedAndIgnoredUntilAThemeIsSaved() throws Exception {
        UiRobot robot = new UiRobot().openMenu();
        // A delta of 0 requires exactly half alpha.
        assertEquals(0.5f, robot.row("Saved themes").getAlpha(), 0f);
        robot.tap("Saved themes");
        // The tap is ignored while nothing is saved, so the menu stays open.
        assertEquals(R.id.nav_menu, robot.destination());

        ThemeItem theme = new ThemeItem(R.drawable.theme_1, false);
        theme.contacts.add(new ContactInfo("1", "Anna", null));
        AppContainer.getThemeRepository().save(theme);
        // Idling lets the repository change reach the menu before its alpha is read.
        UiRobot.idle();
        assertEquals(1f, robot.row("Saved themes").getAlpha(), 0f);
        robot.tap("Saved themes");
        assertEquals(R.id.nav_themes_saved, robot.destination());
    }

    @Test
    public void galleryRowAsksForStorageThenOpensThePicker() throws Exception {
        UiRobot robot = new UiRobot().openMenu();
        ShadowActivity shadow = shadowOf(robot.activity);
        // With storage denied, the tap requests the permission, which starts the system's
        // permission activity for a result.
        shadowOf(robot.activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        robot.tap("Gallery");
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf(robot.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once storage is granted, the same tap opens the image picker directly.
        robot.tap("Gallery");
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
    }
}
