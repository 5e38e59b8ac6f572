// Stands in for the analytics SDK's network monitor (a Flurry-style SDK whose internals are not
// public API): keeps whether the default network is connected.
package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkMonitor {
	public final ConnectivityManager connectivityManager;
	public boolean connected;

	public NetworkMonitor(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		update(this, null);
		connectivityManager.registerDefaultNetworkCallback(new NetworkStateCallback(this));
	}

	/**
	 * Reads the default network's state again; the second argument is unused (callers pass null).
	 */
	public static void update(NetworkMonitor monitor, Object unused) {
		Network network = monitor.connectivityManager.getActiveNetwork();
		NetworkCapabilities capabilities =
				network == null ? null : monitor.connectivityManager.getNetworkCapabilities(network);
		monitor.connected = capabilities != null
				&& capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}
}
