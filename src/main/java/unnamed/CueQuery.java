package unnamed;

/**
 * Which cues a subtitle should emit: those from timeUs on (Long.MIN_VALUE + 1: from the start),
 * and with flushEnd also the ones before it, after the rest.
 */
public final class CueQuery {
    public final long timeUs;
    public final boolean flushEnd;

    public CueQuery(long timeUs, boolean flushEnd) {
        this.timeUs = timeUs;
        this.flushEnd = flushEnd;
    }
}
