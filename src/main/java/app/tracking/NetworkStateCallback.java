/*
 * Forwards each network becoming available, being lost or changing capabilities to
 * NetworkMonitor.update for the owning monitor, always passing null as the second argument.
 */
package app.tracking;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

	public final NetworkMonitor owner;

	public NetworkStateCallback(NetworkMonitor owner) {
		this.owner = owner;
	}

	@Override
	public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
		NetworkMonitor.update(owner, null);
	}

	@Override
	public final void onAvailable(Network network) {
		NetworkMonitor.update(owner, null);
	}

	@Override
	public final void onLost(Network network) {
		NetworkMonitor.update(owner, null);
	}
}
