/*
 * Maps stream timestamps onto an output timeline by adding one offset, fixed from the first
 * timestamp seen. unwrapNearest and unwrapNext first pick, against the last input, among
 * candidates spaced 2^33 apart, then call adjustTimestamp. reset arms the adjuster with a target
 * first timestamp. When that target is 9223372036854775806, it comes from a thread-local instead,
 * and waitForTimestamp either stores it or blocks until the offset is set. Every method
 * synchronizes on the instance.
 */
package unnamed;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    /**
     * Holds the timestamp stored by waitForTimestamp(..., true), which is read on the first adjust
     * when lastTimestamp is 9223372036854775806.
     */
    public final ThreadLocal threadTimestamp;
    public long offsetUs;
    public long lastTimestamp;
    public long lastUnwrapped;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.threadTimestamp = new ThreadLocal();
        this.reset(firstSampleTimestampUs);
    }

    public final synchronized long adjustTimestamp(long timeUs) {
        // The unset marker passes through unchanged and does not fix the offset.
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (!this.isInitialized()) {
            long lastTimestamp = this.lastTimestamp;
            if (lastTimestamp == 9223372036854775806L) {
                Object obj = this.threadTimestamp.get();
                // Throws NullPointerException if this thread never stored a timestamp.
                obj.getClass();
                lastTimestamp = (Long) obj;
            }
            // The offset makes the first output equal lastTimestamp. With lastTimestamp 1000 and a
            // first input of 400, offsetUs becomes 600, so 400 maps to 1000 and a later 500 maps
            // to 1100.
            this.offsetUs = lastTimestamp - timeUs;
            // Wakes threads blocked in waitForTimestamp.
            this.notifyAll();
        }
        this.lastUnwrapped = timeUs;
        return this.offsetUs + timeUs;
    }

    public final synchronized long unwrapNearest(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long unwrapped = timestamp;
        if (this.lastUnwrapped != -9223372036854775807L) {
            String str = Constants.TAG;
            long lastRefPts = Constants.scaleValue(this.lastUnwrapped, 90000L, 1000000L, RoundingMode.DOWN);
            long wraparound = 8589934592L;
            // Example: with lastRefPts 8589934000 and timestamp 100, wrapCount is 1 and the
            // candidates are 100 and 8589934692. The second is only 692 away, so it wins.
            long wrapCount = (4294967296L + lastRefPts) / wraparound;
            unwrapped = timestamp + ((wrapCount - 1) * wraparound);
            long unwrappedNext = timestamp + (wrapCount * wraparound);
            // Pick the candidate closest to the previous timestamp.
            if (Math.abs(unwrapped - lastRefPts) >= Math.abs(unwrappedNext - lastRefPts)) {
                unwrapped = unwrappedNext;
            }
        }
        String str = Constants.TAG;
        return this.adjustTimestamp(Constants.scaleValue(unwrapped, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long unwrapNext(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long unwrapped = timestamp;
        if (this.lastUnwrapped != -9223372036854775807L) {
            String str = Constants.TAG;
            long lastRefPts = Constants.scaleValue(this.lastUnwrapped, 90000L, 1000000L, RoundingMode.DOWN);
            long wraparound = 8589934592L;
            // Example: with lastRefPts 8589934600 and timestamp 5, wrapCount is 1. The first
            // candidate, 8589934597, is below lastRefPts, so 17179869189 is used.
            long wrapCount = lastRefPts / wraparound;
            unwrapped = (wrapCount * wraparound) + timestamp;
            long unwrappedNext = ((wrapCount + 1) * wraparound) + timestamp;
            // Never go below the previous timestamp.
            if (unwrapped < lastRefPts) {
                unwrapped = unwrappedNext;
            }
        }
        String str = Constants.TAG;
        return this.adjustTimestamp(Constants.scaleValue(unwrapped, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long getLastTimestamp() {
        long last = this.lastTimestamp;
        // Both Long.MAX_VALUE and 9223372036854775806 report as unset.
        if (last != Long.MAX_VALUE && last != 9223372036854775806L) {
            return last;
        }
        return -9223372036854775807L;
    }

    public final synchronized boolean isInitialized() {
        return this.offsetUs != -9223372036854775807L;
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.lastTimestamp = firstSampleTimestampUs;
        // A first timestamp of Long.MAX_VALUE gives offset 0, so adjusted values equal their
        // inputs. Any other value leaves the offset unset until the first adjustTimestamp.
        this.offsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastUnwrapped = -9223372036854775807L;
    }

    public final synchronized void waitForTimestamp(long timeUs, boolean storeForThread) throws InterruptedException {
        // Only valid when reset was given 9223372036854775806.
        Checks.checkCondition(this.lastTimestamp == 9223372036854775806L);
        if (this.isInitialized()) {
            return;
        }
        // Records the time for this thread and returns without waiting.
        if (storeForThread) {
            this.threadTimestamp.set(Long.valueOf(timeUs));
            return;
        }
        // wait releases the monitor so that adjustTimestamp can set the offset, and the loop
        // rechecks after each wakeup.
        while (!this.isInitialized()) {
            this.wait();
        }
    }

}
