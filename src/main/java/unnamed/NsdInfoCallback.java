/*
 * An instance is created for each found service and held in the session's callback list. The
 * finder drops it from that list both when registration fails and after it has passed on the first
 * resolved info.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/** API 34+ service info callback: the first update gives the host, then the callback is dropped. */
public final class NsdInfoCallback implements NsdManager.ServiceInfoCallback {
    public final SmbServerFinder finder;
    public final SearchSession session;

    public NsdInfoCallback(SmbServerFinder finder, SearchSession session) {
        this.finder = finder;
        this.session = session;
    }

    @Override
    public final void onServiceInfoCallbackRegistrationFailed(int errorCode) {
        // The service stays unresolved; the callback is only removed from the session.
        finder.unregisterInfoCallback(session, this);
    }

    @Override
    public final void onServiceUpdated(NsdServiceInfo serviceInfo) {
        finder.onServiceResolved(session, serviceInfo);
        finder.unregisterInfoCallback(session, this);
    }

    @Override
    public final void onServiceLost() {
    }

    @Override
    public final void onServiceInfoCallbackUnregistered() {
    }
}
