// Stands in for WorkManager's network state tracker (work-runtime,
// androidx.work.impl.constraints.trackers.NetworkStateTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.work.executor.TaskExecutor;

/** The default network's state from ConnectivityManager, refreshed by a default-network callback. */
public class NetworkStateTracker extends ConstraintTracker<NetworkState> {

    private final ConnectivityManager mConnectivityManager;
    private final ConnectivityManager.NetworkCallback mNetworkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    setState(readState());
                }

                @Override
                public void onLost(Network network) {
                    setState(readState());
                }
            };

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        mConnectivityManager =
                (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected NetworkState readState() {
        Network network = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities =
                network == null ? null : mConnectivityManager.getNetworkCapabilities(network);
        // Connected here means the active network has the internet capability, whereas WorkManager
        // takes NetworkInfo.isConnected() of the active network info.
        boolean connected = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean metered = capabilities != null
                && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // Not roaming comes from the NOT_ROAMING capability here, whereas WorkManager takes the
        // negation of NetworkInfo.isRoaming().
        boolean notRoaming = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        return new NetworkState(connected, metered, notRoaming);
    }

    @Override
    protected void startTracking() {
        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
    }

    @Override
    protected void stopTracking() {
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }
}
