/*
 * Reports one NSD resolve attempt to the finder for its search session. Both a failed and a
 * successful resolve end in onResolveFinished.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/** Resolves one queued NSD service, then lets the finder resolve the next one. */
public final class ServiceResolveListener implements NsdManager.ResolveListener {
    public final SmbServerFinder finder;
    public final SearchSession session;

    public ServiceResolveListener(SmbServerFinder finder, SearchSession session) {
        this.finder = finder;
        this.session = session;
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        finder.onResolveFinished(session);
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo serviceInfo) {
        // The resolved service reaches the finder before the finish call.
        finder.onServiceResolved(session, serviceInfo);
        finder.onResolveFinished(session);
    }
}
