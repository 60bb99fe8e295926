/*
 * Gives bound clients the WebService and derives two views of its server state: a display address
 * and a snapshot of one transfer. getHttpAddress reads the port under the service lock and then
 * the state lock. It returns an empty string when there is no server, no positive port, no Wi-Fi
 * or no local address. getActiveTransfer reads the server field without locking and scans a copy
 * of its entries.
 */
package unnamed;

import android.os.Binder;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.httptransfer.WebService;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Iterator;

public final class ServiceBinder extends Binder {
    public final WebService webService;
    public ServiceBinder(WebService webService) { this.webService = webService; }

    /**
     * @return The HTTP address of the running server, or an empty string if it is unavailable.
     */
    public final String getHttpAddress() {
        int port;
        // Takes the service lock before the state lock; a null server yields port -1, which the
        // check below turns into an empty string.
        synchronized (this.webService) {
            final ServerState state = this.webService.server;
            if (state == null) {
                port = -1;
            } else {
                synchronized (state) {
                    port = state.port;
                }
            }
        }
        if (port <= 0) return "";
        if (!NetworkMonitor.isWifiConnected(this.webService)) return "";

        String hostname = "";

        try {
            if (TextUtils.isEmpty(hostname)) {
                InetAddress addr = AddressUtils.getLocalAddress();
                if (addr != null) {
                    try {
                        hostname = addr.getHostAddress();
                    } catch (Exception e) {} // ignore
                }
            }
            // A second lookup runs when the first left no text or the literal string "null".
            if (TextUtils.isEmpty(hostname) || "null".equals(hostname)) {
                InetAddress addr = AddressUtils.getLocalAddress();
                hostname = (addr == null) ? null : addr.getHostAddress();
            }

            if (!TextUtils.isEmpty(hostname)) {
                // The http_address format receives the hostname first and the port second.
                return String.format(this.webService.getString(R.string.http_address), hostname, port);
            } else {
                return "";
            }
        } catch (Exception error) {
            return "";
        }
    }

    public final TransferSnapshot getActiveTransfer() {
        final ServerState state = this.webService.server;
        if (state == null) return null;

        // Note: If there are multiple active transfers, only take the first one.
        DiskCacheEntry info = null;
        // Copying into a HashSet drops duplicate entries, but its order is unspecified, so with
        // several active entries any one may be returned.
        for (DiskCacheEntry s : new HashSet<DiskCacheEntry>(state.entries.values())) {
            if (s == null || s.evicted) continue;
            info = s;
            break;
        }

        if (info == null) return null;
        // All four values are read while holding the entry's lock.
        synchronized (info) {
            return new TransferSnapshot(info.file.getName(), info.downloadedBytes,
                    info.totalBytes, info.getProgress());
        }
    }
}
