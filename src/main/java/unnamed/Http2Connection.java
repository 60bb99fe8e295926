package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An HTTP/2 connection: the frame writer, the observer of pushed streams and the ids of the push
 * requests in progress.
 */
public final class Http2Connection {
    public final Http2Writer writer;
    public final Object pushObserver;
    public final Set<Integer> currentPushRequests = new LinkedHashSet<>();
    /** Why the connection failed, or null while it works. */
    public IOException failure;

    public Http2Connection(Http2Writer writer, Object pushObserver) {
        this.writer = writer;
        this.pushObserver = pushObserver;
    }

    /**
     * Fails the connection after cause: the peer is told connectionCode in a GOAWAY frame and the
     * output is closed. streamCode is what the open streams end with; only the first failure counts.
     */
    public void failConnection(ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
        synchronized (this) {
            if (failure != null) {
                return;
            }
            failure = cause;
            currentPushRequests.clear();
        }
        try {
            try {
                writer.goAway(0, connectionCode);
            } finally {
                writer.close();
            }
        } catch (IOException ignored) {
            // The connection is failing already.
        }
    }
}
