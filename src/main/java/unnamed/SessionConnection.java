package unnamed;

/**
 * The live connection held by a ConnectionRequest. stats.count is the number of requests it has carried:
 * DeferredAction lets a lightly used connection (under 5) go after a short delay once nothing is pending.
 */
public final class SessionConnection {
    public final Stats stats = new Stats();

    /** Usage counters of one connection. */
    public static final class Stats {
        public int count;
    }
}
