package com.rensavex.caller.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import caller.base.BaseFragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;
import com.elreza.caller.R;
import com.rensavex.caller.ui.main.MainActivity;
import di.AppContainer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Drives the app as a person would: start with everything granted, open the menu, tap views by their text. */
final class UiRobot {
    final MainActivity activity;

    UiRobot() throws Exception {
        this(true);
    }

    /** Starts the app, with or without every permission it asks for granted first. */
    UiRobot(boolean grantAll) throws Exception {
        reset();
        Application app = ApplicationProvider.getApplicationContext();
        if (grantAll) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        }
        // The splash waits 2 s on the computation scheduler: here on a test clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
    }

    /** AppContainer and the Rx schedulers are static: each test starts (and leaves) them afresh. */
    static void reset() throws Exception {
        for (String name : new String[] {"instance", "appContext"}) {
            java.lang.reflect.Field field = AppContainer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        RxJavaPlugins.reset();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    UiRobot openMenu() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        return this;
    }

    NavController nav() {
        return NavHostFragment.findNavController(screen());
    }

    int destination() {
        return nav().getCurrentDestination().getId();
    }

    BaseFragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (BaseFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The innermost view of the screen showing this text. */
    View find(String text) {
        return find(screen().requireView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) showing this text. */
    View row(String text) {
        View view = find(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the clickable view around this text (a row, a button). */
    void tap(String text) {
        View view = find(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    String title() {
        return activity.getTitleView().getText().toString();
    }
}
