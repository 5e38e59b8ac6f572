/*
 * Robolectric tests of where MainActivity goes once the splash ends, of the welcome screen's Next
 * button, and of how the system bars follow the fullscreen preference. Each test starts through
 * UiRobot, which grants either every permission or none before the activity is built and runs the
 * splash delay on a test clock.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.binding.WelcomeBinding;

import com.elreza.caller.R;
import com.rensavex.caller.ui.main.MainActivity;
import com.rensavex.caller.ui.permissions.PermissionsFragment;
import com.rensavex.caller.ui.themes.ThemesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartNavigationTest {

    @Test
    public void withoutPermissionsTheSplashOpensThePermissionsScreen() throws Exception {
        UiRobot robot = new UiRobot(false);
        MainActivity activity = robot.activity;
        assertTrue(robot.screen() instanceof PermissionsFragment);
        assertEquals("Permissions", robot.title());
    }

    @Test
    public void withEveryPermissionTheSplashOpensThemesAndHomeOpensTheMenu() throws Exception {
        UiRobot robot = new UiRobot(true);
        MainActivity activity = robot.activity;
        assertTrue(robot.screen() instanceof ThemesFragment);
        assertEquals("Themes", robot.title());

        MenuItem home = new RoboMenuItem(android.R.id.home);
        // A true return means the activity handled the home item itself.
        assertTrue(activity.onOptionsItemSelected(home));
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_menu, robot.destination());
    }

    @Test
    public void welcomeNextOpensThePermissionsScreen() throws Exception {
        UiRobot robot = new UiRobot(false);
        MainActivity activity = robot.activity;
        // Welcome is opened by hand, since neither start state used in these tests leads to it.
        activity.getNavController().navigate(R.id.nav_welcome);
        ShadowLooper.idleMainLooper();
        assertEquals("Welcome", robot.title());
        ((WelcomeBinding) robot.screen().binding).nextButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(robot.screen() instanceof PermissionsFragment);
    }

    @Test
    public void systemBarsFollowTheFullscreenPreference() throws Exception {
        UiRobot robot = new UiRobot(false);
        MainActivity activity = robot.activity;
        // A status bar colour of 0 is fully transparent in ARGB.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("pref_fullscreen", false).commit();
        // The preference is committed synchronously before the style is applied, so
        // applySystemBarStyle reads false.
        activity.applySystemBarStyle(true);
        // With the preference off the bar is opaque black and the light-status-bar flag is clear,
        // so its icons draw light.
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
