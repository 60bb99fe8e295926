package unnamed;

/**
 * A track's sample queue as a chunk writes to it. startTimeUs is where the chunk starts; a changed
 * start sets needsReset so the queue drops what it buffered before.
 */
public abstract class qi4 implements TrackSink {
    public long startTimeUs;
    public boolean needsReset;
}
