/*
 * As a network callback, it passes NetworkMonitor.updateCapabilities the manager, the network and
 * its capabilities whenever a network appears or changes, and null when it is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Keeps NetworkMonitor's table of network capabilities up to date for one connectivity manager. */
public final class CapabilitiesCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager manager;

    public CapabilitiesCallback(ConnectivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkCapabilities capabilities = null;
        // A thrown RuntimeException or a null result skips the update, so an unreadable network is
        // never sent as null, which would read as lost.
        try {
            capabilities = manager.getNetworkCapabilities(network);
        } catch (RuntimeException ignored) {
        }
        if (capabilities != null) {
            NetworkMonitor.updateCapabilities(manager, network, capabilities);
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        NetworkMonitor.updateCapabilities(manager, network, capabilities);
    }

    @Override
    public void onLost(Network network) {
        NetworkMonitor.updateCapabilities(manager, network, null);
    }
}
