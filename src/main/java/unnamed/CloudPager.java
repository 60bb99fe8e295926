package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Plans the connection attempts of one call: fetch gives the next plan, pending holds plans to
 * try before fetching new ones, and retry says whether another attempt may follow a failed one.
 */
public abstract class CloudPager {
    public final CallState state = new CallState();
    public final ArrayDeque<CloudEntry> pending = new ArrayDeque<>();

    public abstract CloudEntry fetch() throws IOException;

    public abstract boolean retry(ItemMetadata failedConnection);

    /** Whether the call was cancelled; planning stops once it is. */
    public static final class CallState {
        public volatile boolean cancelled;
    }
}
