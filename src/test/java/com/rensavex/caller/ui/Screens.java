package com.rensavex.caller.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;

import androidx.test.core.app.ApplicationProvider;

import app.binding.MainBinding;
import caller.base.BaseFragment;

import com.elreza.caller.R;
import com.rensavex.caller.ui.main.MainActivity;

import di.AppContainer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Shared steps of the screen tests: start the app, grant what the app asks for, read the screen. */
final class Screens {
    private Screens() {
    }

    /** Launches MainActivity as the launcher does and lets the splash timer run out. */
    static MainActivity launch() throws Exception {
        // AppContainer keeps its context in static fields, which outlive a test's application.
        for (String name : new String[] {"instance", "appContext"}) {
            Field field = AppContainer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        TestScheduler timer = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        timer.advanceTimeBy(2, TimeUnit.SECONDS);
        RxJavaPlugins.reset();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Contacts, drawing over other apps and the default phone app role. */
    static void grantAll() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
    }

    static BaseFragment screen(MainActivity activity) {
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity activity) {
        return activity.getNavController().getCurrentDestination().getId();
    }

    static String title(MainActivity activity) {
        return ((MainBinding) activity.binding).toolbarTitle.getText().toString();
    }
}
