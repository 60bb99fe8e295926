package unnamed;

/**
 * Returns 2 for a first accepted call and 3 when a second one follows within 2000 ms;
 * 1 and the other 3 results clear the pending state.
 */
public final class TapDebouncer {

    public long lastTapTimestampMs;

    public boolean firstTapPending;

    public final int classify(long timestampMs, boolean actionUp, boolean actionMove) {
        if (!actionUp) {
            reset();
            return 3;
        }

        if (actionMove) {
            reset();
            return 1;
        }

        if (firstTapPending) {
            long lastTimestampMs = this.lastTapTimestampMs;
            // Inclusive bound: exactly 2000 ms later still counts. An earlier timestamp starts a
            // new pending tap instead.
            if (timestampMs >= lastTimestampMs && timestampMs - lastTimestampMs <= 2000L) {
                reset();
                return 3;
            }
        }

        // Also reached after a too-long gap, so this call becomes the new first tap.
        firstTapPending = true;
        lastTapTimestampMs = timestampMs;

        return 2;
    }

    public final void reset() {
        firstTapPending = false;
        lastTapTimestampMs = 0L;
    }
}
