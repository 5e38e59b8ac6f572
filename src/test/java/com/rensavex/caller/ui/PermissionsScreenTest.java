/*
 * Robolectric tests of the permissions screen that a start with nothing granted opens: toggling
 * its rows, the Next/Skip button, and the chain of requests Next sets off before the themes
 * screen. With every row ticked, Next first asks for READ_CONTACTS at runtime; once that is
 * answered it starts a guide activity and the overlay settings screen, then asks for the dialer
 * role after the overlay result, and then opens themes. Two tests reset RxJava after UiRobot has
 * set its schedulers, so this work runs on real background threads and the helpers poll the main
 * looper with short sleeps.
 */
package com.rensavex.caller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PermissionsBindingImpl;

import io.reactivex.plugins.RxJavaPlugins;

import com.elreza.caller.R;
import com.rensavex.caller.ui.guide.GuidePermissionActivity;
import com.rensavex.caller.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {

    /**
     * Each tap toggles one row, so two passes bring every row back to its starting state. The
     * looper is idled after each click so a row's change is done before the next tap. Only rows
     * laid out as children are reached, which here is all three.
     */
    private static void tapEveryRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The special permissions are asked for off the main thread: wait for the last screen it starts. */
    private static Intent awaitStarted(MainActivity activity) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so work
        // posted back from background threads runs, then pops the oldest started intent not yet
        // read.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    /** Grants the overlay, then the phone role when it is asked for, and waits for the themes screen. */
    private static void grantOverlayThenRole(UiRobot robot, Intent overlay) throws InterruptedException {
        MainActivity activity = robot.activity;
        // Set before the result is delivered, so that whatever the activity checks on that result
        // already finds the overlay granted; the role is likewise added before its own result
        // below.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_OK, null);
        Intent role = awaitStarted(activity);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, role.getAction());
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        shadowOf(activity).receiveResult(role, Activity.RESULT_OK, null);
        // Waits up to about 5 s for the themes destination but does not fail by itself; callers
        // assert where the app ended up.
        for (int i = 0; i < 500 && robot.destination() != R.id.nav_themes; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void nextAsksForEachMissingPermissionThenOpensThemes() throws Exception {
        UiRobot robot = new UiRobot(false);
        // The special permissions are asked for one at a time on the io scheduler, as in the app.
        RxJavaPlugins.reset();
        MainActivity activity = robot.activity;
        PermissionsBindingImpl screen = (PermissionsBindingImpl) robot.screen().binding;
        RecyclerView rows = screen.recyclerView;
        assertEquals(3, rows.getChildCount());
        assertEquals("Display over other apps", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Next", screen.actionButton.getText().toString());
        tapEveryRow(rows);
        assertEquals("Skip", screen.actionButton.getText().toString());
        tapEveryRow(rows);
        assertEquals("Next", screen.actionButton.getText().toString());

        screen.actionButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Cleared so that awaitStarted below only sees intents started after the contacts answer.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric records the request without answering it, so the grant is made on the shadow
        // and the result is delivered by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The guide is started ahead of the overlay settings screen, so it is popped first and the
        // overlay intent is the next one in the queue.
        Intent guide = awaitStarted(activity);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        GuidePermissionActivity guideActivity = Robolectric.buildActivity(GuidePermissionActivity.class, guide).setup().get();
        TextView text = guideActivity.findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.GuidePermissionActivity_floating_window), text.getText().toString());
        ((android.view.View) text.getParent()).performClick();
        assertTrue(guideActivity.isFinishing());

        grantOverlayThenRole(robot, overlay);
        assertEquals("Themes", robot.title());
    }

    @Test
    public void nextLeavesAnUntickedRowOut() throws Exception {
        UiRobot robot = new UiRobot(false);
        // Removes UiRobot's trampoline io handler so the requests run on real background threads,
        // as in the first test.
        RxJavaPlugins.reset();
        MainActivity activity = robot.activity;
        PermissionsBindingImpl screen = (PermissionsBindingImpl) robot.screen().binding;
        robot.tap("Contacts");
        assertEquals("Next", screen.actionButton.getText().toString());
        screen.actionButton.performClick();

        awaitStarted(activity); // the guide over the overlay settings
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        grantOverlayThenRole(robot, overlay);
        assertEquals(R.id.nav_themes, robot.destination());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void skipGoesStraightToThemes() throws Exception {
        UiRobot robot = new UiRobot(false);
        MainActivity activity = robot.activity;
        PermissionsBindingImpl screen = (PermissionsBindingImpl) robot.screen().binding;
        // No RxJavaPlugins reset here, so UiRobot's trampoline io scheduler is still in place and
        // one idle after Skip is enough to reach themes.
        tapEveryRow(screen.recyclerView);
        screen.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_themes, robot.destination());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
