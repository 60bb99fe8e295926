package unnamed;

import java.util.concurrent.Future;

/** A read-ahead that was submitted and gives a PrefetchChunk when done. */
public final class PendingRead {
    public final Future future;

    public PendingRead(Future future) {
        this.future = future;
    }
}
