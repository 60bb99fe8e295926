/*
 * Receives NSD callbacks for one search session and acts only on start failure and found services.
 * Start failure marks the session failed through the finder. Each found service gets either its
 * own info callback, tracked in session.serviceCallbacks, or a place in session.pendingServices
 * for the finder to resolve in turn. Each list is guarded by its own lock and a closed flag, so
 * nothing is added once that flag is set.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

/**
 * NSD discovery of _smb._tcp services for one search. Found services are resolved: from API 34
 * through a service info callback each, before that one at a time through the finder's queue.
 */
public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final SmbServerFinder finder;
    public final SearchSession session;

    public NsdDiscoveryListener(SmbServerFinder finder, SearchSession session) {
        this.finder = finder;
        this.session = session;
    }

    @Override
    public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
        finder.failSession(session, "discover_failed");
    }

    @Override
    public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public final void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public final void onDiscoveryStopped(String serviceType) {
    }

    @Override
    public final void onServiceFound(NsdServiceInfo serviceInfo) {
        // Null infos and services reported after the session stopped being active are dropped.
        if (serviceInfo == null || !finder.isSessionActive(session.id)) {
            return;
        }
        NsdManager manager = finder.nsdManager;
        if (Build.VERSION.SDK_INT >= 34 && manager != null) {
            NsdInfoCallback callback = new NsdInfoCallback(finder, session);
            synchronized (session.serviceCallbacks) {
                if (session.callbacksClosed) {
                    return;
                }
                session.serviceCallbacks.add(callback);
            }
            try {
                // Runnable::run delivers the callback's events directly on the thread that reports
                // them. If registration throws, the callback is taken back out of the list, and a
                // permission error is remembered for the session.
                manager.registerServiceInfoCallback(serviceInfo, Runnable::run, callback);
            } catch (RuntimeException e) {
                session.hadPermissionError = session.hadPermissionError || SmbServerFinder.isPermissionError(e);
                synchronized (session.serviceCallbacks) {
                    session.serviceCallbacks.remove(callback);
                }
            }
            return;
        }
        synchronized (session.pendingServices) {
            if (session.queueClosed) {
                return;
            }
            session.pendingServices.addLast(serviceInfo);
        }
        finder.resolveNextQueued(session);
    }

    @Override
    public final void onServiceLost(NsdServiceInfo serviceInfo) {
    }
}
