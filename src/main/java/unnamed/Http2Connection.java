package unnamed;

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

    public Http2Connection(Http2Writer writer, Object pushObserver) {
        this.writer = writer;
        this.pushObserver = pushObserver;
    }
}
