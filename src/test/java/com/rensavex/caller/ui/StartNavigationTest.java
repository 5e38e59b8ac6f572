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
        MainActivity activity = Screens.launch();
        assertTrue(Screens.screen(activity) instanceof PermissionsFragment);
        assertEquals("Permissions", Screens.title(activity));
    }

    @Test
    public void withEveryPermissionTheSplashOpensThemesAndHomeOpensTheMenu() throws Exception {
        Screens.grantAll();
        MainActivity activity = Screens.launch();
        assertTrue(Screens.screen(activity) instanceof ThemesFragment);
        assertEquals("Themes", Screens.title(activity));

        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(activity.onOptionsItemSelected(home));
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_menu, Screens.destination(activity));
    }

    @Test
    public void welcomeNextOpensThePermissionsScreen() throws Exception {
        MainActivity activity = Screens.launch();
        activity.getNavController().navigate(R.id.nav_welcome);
        ShadowLooper.idleMainLooper();
        assertEquals("Welcome", Screens.title(activity));
        ((WelcomeBinding) Screens.screen(activity).binding).nextButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.screen(activity) instanceof PermissionsFragment);
    }

    @Test
    public void systemBarsFollowTheFullscreenPreference() throws Exception {
        MainActivity activity = Screens.launch();
        assertEquals(0, activity.getWindow().getStatusBarColor());
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("pref_fullscreen", false).commit();
        activity.applySystemBarStyle(true);
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
