package app.work.constraints;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED;
import static android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.PowerManager;

import app.work.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    private final List<List<String>> met = new ArrayList<>();
    private WorkConstraintsTracker tracker;

    private void battery(int status, boolean low) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_BATTERY_LOW, low));
        ShadowLooper.idleMainLooper();
    }

    private void network(int... capabilities) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int capability : capabilities) shadowOf(caps).addCapability(capability);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void everyConstraintMet() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, false);
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        network(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING);
        tracker = new WorkConstraintsTracker(app, new TaskExecutor(), met::add);
        tracker.replaceWorkSpecIds(Arrays.asList("a", "b"));
    }

    @Test
    public void reportsMetSpecsAndFollowsTheBatteryUntilReset() {
        assertEquals(Arrays.asList("a", "b"), met.get(met.size() - 1));
        assertTrue(tracker.areConstraintsMet("a"));

        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, false);
        assertFalse(tracker.areConstraintsMet("a"));
        assertEquals(Collections.emptyList(), met.get(met.size() - 1));

        battery(BatteryManager.BATTERY_STATUS_CHARGING, false);
        assertEquals(Arrays.asList("a", "b"), met.get(met.size() - 1));

        tracker.reset();
        int calls = met.size();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        assertEquals(calls, met.size());
        assertTrue(tracker.areConstraintsMet("a"));
    }

    @Test
    public void anyUnmetConstraintBlocksEverySpec() {
        network(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_METERED);
        assertFalse(tracker.areConstraintsMet("b"));
        network(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING);
        assertTrue(tracker.areConstraintsMet("b"));

        battery(BatteryManager.BATTERY_STATUS_CHARGING, true);
        assertFalse(tracker.areConstraintsMet("b"));
        battery(BatteryManager.BATTERY_STATUS_CHARGING, false);

        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(false);
        ShadowLooper.idleMainLooper();
        assertFalse(tracker.areConstraintsMet("b"));
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        ShadowLooper.idleMainLooper();
        assertFalse(tracker.areConstraintsMet("b"));
        assertEquals(Collections.emptyList(), met.get(met.size() - 1));
    }
}
