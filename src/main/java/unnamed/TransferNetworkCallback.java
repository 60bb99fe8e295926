package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.jalsabex.httptransfer.WebService;

/** Stops the transfer service when the local Wi-Fi or Ethernet network is lost. */
public final class TransferNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WebService service;

    public TransferNetworkCallback(WebService service) {
        this.service = service;
    }

    @Override
    public void onLost(Network network) {
        if (!NetworkMonitor.isWifiConnected(service)) {
            service.stopTransfer(false);
            service.stopSelf();
        }
    }
}
