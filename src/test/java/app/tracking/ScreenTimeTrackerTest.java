/*
 * Drives an Activity through lifecycle states while an ActivityLifecycleMonitor feeds a
 * ScreenTimeTracker, then reads EventLogger's messages from ShadowLog to check what was logged and
 * in which order. The shared SessionTracker's enabled flag, set before each run, decides whether
 * anything is logged. A separate test checks that NetworkMonitor follows the internet capability
 * through ConnectivityManager callbacks.
 */
package app.tracking;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenTimeTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionTracker session = new SessionTracker();

    private List<String> events() {
        // Only the message text is kept, so the tests match message content with regular
        // expressions.
        return ShadowLog.getLogsForTag(EventLogger.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private ActivityController<Activity> show(boolean enabled) {
        session.enabled = enabled;
        // The callbacks are registered before the activity is built, so its create, start and
        // resume events reach the tracker.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor(new ScreenTimeTracker(session)));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Idling runs any posted work so that events are logged before the assertions read them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void lifecycleLogsScreenAndForegroundTimes() throws Exception {
        show(true).pause().stop();
        // The expected order for setup followed by pause and stop: background time on entering the
        // foreground, screen start naming the activity, foreground time on leaving, then screen
        // end with its duration.
        String[] expected = {".*ForegroundTime .*background.time=\\d.*",
                ".*ScreenTime start .*current.screen=Activity.*", ".*ForegroundTime .*foreground.time=\\d.*",
                ".*ScreenTime end .*duration=\\d.*"};
        for (int i = 0; i < 4; i++) assertTrue(events().get(i).matches(expected[i]));
        assertEquals(4, events().size());
        assertTrue(new SessionReport().toJson().has("fl.report.time"));
    }

    @Test
    public void aResumeAfterPauseWithoutStopStillEndsTheForegroundPeriodOnStop() {
        // A resume between two pauses must not open a second period, so each time kind is logged
        // exactly once.
        show(true).pause().resume().pause().stop();
        assertEquals(1, events().stream().filter(e -> e.contains("background.time")).count());
        assertEquals(1, events().stream().filter(e -> e.contains("foreground.time")).count());
    }

    @Test
    public void disabledTrackerLogsNothing() {
        show(false).pause().stop();
        assertTrue(events().isEmpty());
    }

    @Test
    public void networkCallbackUpdatesMonitor() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        NetworkMonitor monitor = new NetworkMonitor(app);
        // The monitor reads the current capabilities when it is constructed, so it starts out
        // connected.
        assertTrue(monitor.connected);
        shadowOf(caps).removeCapability(NET_CAPABILITY_INTERNET);
        // The test delivers the change itself by calling each registered callback with the updated
        // capabilities.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onCapabilitiesChanged(cm.getActiveNetwork(), caps));
        assertFalse(monitor.connected);
    }
}
