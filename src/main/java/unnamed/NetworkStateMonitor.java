package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Default-network callback registered by the application: records the current default network
 * and whether one is connected. The application registers and unregisters it under its lock.
 */
public final class NetworkStateMonitor extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public boolean registered;
    public volatile Network currentNetwork;
    public volatile boolean connected;

    public NetworkStateMonitor(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.connectivityManager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
    }

    @Override
    public void onAvailable(Network network) {
        synchronized (this) {
            currentNetwork = network;
            connected = true;
        }
    }

    @Override
    public void onLost(Network network) {
        synchronized (this) {
            // A late loss of an earlier default network leaves the newer one in place.
            if (currentNetwork == null || currentNetwork.equals(network)) {
                currentNetwork = null;
                connected = false;
            }
        }
    }
}
