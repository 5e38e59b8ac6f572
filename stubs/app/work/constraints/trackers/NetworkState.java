// Stands in for WorkManager's network state (work-runtime,
// androidx.work.impl.constraints.NetworkState, restricted to the library).
package app.work.constraints.trackers;

import java.util.Objects;

/**
 * Holds only connected, metered and not-roaming, unlike WorkManager's NetworkState, which also
 * records whether the network is validated.
 */
public final class NetworkState {
    public final boolean connected;
    public final boolean metered;
    public final boolean notRoaming;

    public NetworkState(boolean connected, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return connected == other.connected && metered == other.metered
                && notRoaming == other.notRoaming;
    }

    @Override
    public int hashCode() {
        return Objects.hash(connected, metered, notRoaming);
    }
}
