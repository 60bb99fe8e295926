package unnamed;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A pooled connection: the calls now using it, whether it takes no new ones, since when it is
 * idle and its socket. Fields are guarded by the connection's own lock.
 */
public final class ItemMetadata {
    public final List activeUses = new ArrayList();
    public boolean noNewUses;
    public long idleAtNanos = Long.MAX_VALUE;
    public Socket socket;
}
