package unnamed;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/** Servers met by a client, by host name, guarded by lock. */
public final class ServerList {
    public ReentrantLock lock;
    public HashMap lookup;
}
