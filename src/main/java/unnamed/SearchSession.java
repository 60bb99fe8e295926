package unnamed;

import java.net.DatagramSocket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of one SMB server search (NSD and WS-Discovery). A stopped session, or one whose id is no
 * longer the finder's current id, ignores late callbacks.
 */
public final class SearchSession {
    public final long id;
    public volatile boolean stopped;
    public volatile boolean hadPermissionError;
    public boolean firstPhaseDone;
    public boolean secondPhaseDone;
    public TimeoutRunnable timeoutTask;
    public CleanupRunnable cleanupTask;
    public NsdDiscoveryListener discoveryListener;
    public volatile DatagramSocket wsdSocket;
    public volatile Thread wsdThread;
    /** NSD services waiting to be resolved one at a time; guarded by itself. */
    public final ArrayDeque pendingServices = new ArrayDeque();
    public boolean resolveInProgress;
    public boolean queueClosed;
    /** Registered NSD info callbacks; guarded by itself. */
    public final List serviceCallbacks = new ArrayList();
    public boolean callbacksClosed;
    /** Hosts being resolved, by address. */
    public final ConcurrentHashMap pendingHosts = new ConcurrentHashMap();
    /** Found servers by address, their names and the times they were seen. */
    public final ConcurrentHashMap discoveredItems = new ConcurrentHashMap();
    public final ConcurrentHashMap discoveredNames = new ConcurrentHashMap();
    public final ConcurrentHashMap discoveredTimes = new ConcurrentHashMap();

    public SearchSession(long id) {
        this.id = id;
    }
}
