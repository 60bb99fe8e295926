package unnamed;

/**
 * Thrown when playback makes no progress for timeoutMs: stuckType 1 while buffering, 3 while an
 * ended ad doesn't advance.
 */
public final class PlaybackStuckException extends IllegalStateException {
    public final int stuckType;
    public final int timeoutMs;

    public PlaybackStuckException(int stuckType, int timeoutMs) {
        super("Player stuck (type " + stuckType + ") for " + timeoutMs + " ms");
        this.stuckType = stuckType;
        this.timeoutMs = timeoutMs;
    }
}
