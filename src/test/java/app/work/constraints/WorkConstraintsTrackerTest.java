/*
 * Tests WorkConstraintsTracker against Robolectric's battery, power and connectivity shadows. Once
 * given work spec IDs, the tracker reports through its callback the IDs whose constraints are all
 * met and answers areConstraintsMet for each ID. battery() and device() push a sticky battery
 * broadcast, or a new idle mode with network capabilities, then idle the main looper so the
 * trackers see the change before the assertions run. After reset, later changes no longer reach
 * the callback.
 */
package app.work.constraints;

import static android.net.NetworkCapabilities.*;
import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.*;
import android.os.PowerManager;
import app.work.executor.TaskExecutor;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    private final List<List<String>> met = new ArrayList<>();
    /**
     * This is the full capability set. Leaving out NOT_ROAMING alone is enough to fail the network
     * constraint.
     */
    private final int[] all = {NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING};

    private void battery(int status, boolean low) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_BATTERY_LOW, low));
        ShadowLooper.idleMainLooper();
    }

    private void device(boolean idle, int... capabilities) {
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(idle);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int capability : capabilities) shadowOf(caps).addCapability(capability);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Each registered callback is called with the new capabilities so that the network
        // tracking sees the change.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onCapabilitiesChanged(cm.getActiveNetwork(), caps));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportsSpecsWhileAllConstraintsMetUntilReset() {
        battery(BATTERY_STATUS_CHARGING, false);
        device(true, all);
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(app, new TaskExecutor(), met::add);
        tracker.replaceWorkSpecIds(Arrays.asList("a", "b"));
        // With the battery charging, the device idle and every capability present, both IDs are
        // reported as met.
        assertEquals(Arrays.asList("a", "b"), met.get(met.size() - 1));

        // Each following step breaks one constraint at a time: discharging, low battery, device
        // not idle, missing NOT_ROAMING, and finally low storage.
        battery(BATTERY_STATUS_DISCHARGING, false);
        assertFalse(tracker.areConstraintsMet("a"));
        assertEquals(Collections.emptyList(), met.get(met.size() - 1));
        battery(BATTERY_STATUS_CHARGING, true);
        assertFalse(tracker.areConstraintsMet("a"));
        battery(BATTERY_STATUS_CHARGING, false);
        device(false, all);
        assertFalse(tracker.areConstraintsMet("b"));
        device(true, NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_METERED);
        assertFalse(tracker.areConstraintsMet("b"));
        device(true, all);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        ShadowLooper.idleMainLooper();
        assertFalse(tracker.areConstraintsMet("b"));

        tracker.reset();
        int calls = met.size();
        battery(BATTERY_STATUS_DISCHARGING, true);
        assertEquals(calls, met.size());
        // After reset, a discharging, low battery changes nothing, and areConstraintsMet returns
        // true for "a".
        assertTrue(tracker.areConstraintsMet("a"));
    }
}
