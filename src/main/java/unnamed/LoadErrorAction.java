package unnamed;

/**
 * What a loader does after an error: type 0 retries, 1 retries with the error count reset, 2 gives
 * up, 3 gives up and reports the error as fatal. retryDelayMs is the wait before a retry
 * (-9223372036854775807L: none set).
 */
public final class LoadErrorAction {
    public final int type;
    public final long retryDelayMs;

    public LoadErrorAction(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }

    public boolean isRetry() {
        return type == 0 || type == 1;
    }
}
