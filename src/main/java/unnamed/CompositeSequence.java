/*
 * Each method loops over the loaders list and casts every element to ContinuousLoader, so the list
 * must hold only those; trackTypes is kept beside it for callers.
 */
package unnamed;

import androidx.media3.exoplayer.LoadingInfo;
import java.util.List;

/** Loaders answered as one: loading while any loads, positions are the smallest of theirs. */
public final class CompositeSequence {
    public final List loaders;
    public final List trackTypes;

    public CompositeSequence(List loaders, List trackTypes) {
        this.loaders = loaders;
        this.trackTypes = trackTypes;
    }

    public boolean isLoading() {
        for (Object loader : loaders) {
            if (((ContinuousLoader) loader).isLoading()) {
                return true;
            }
        }
        return false;
    }

    public long getReadPosition() {
        // Long.MIN_VALUE from a loader is skipped; if every loader returns it, or the list is
        // empty, min stays Long.MAX_VALUE and Long.MIN_VALUE is returned. Example: 5000, MIN_VALUE
        // and 3000 give 3000.
        long min = Long.MAX_VALUE;
        for (Object loader : loaders) {
            long position = ((ContinuousLoader) loader).getNextLoadPositionUs();
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position);
            }
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    public long getBufferedPositionUs() {
        long min = Long.MAX_VALUE;
        for (Object loader : loaders) {
            long position = ((ContinuousLoader) loader).getBufferedPositionUs();
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position);
            }
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    public boolean continueLoading(LoadingInfo loadingInfo) {
        boolean madeProgress = false;
        for (Object loader : loaders) {
            // |= rather than || so every loader gets its call even after one has reported
            // progress.
            madeProgress |= ((ContinuousLoader) loader).continueLoading(loadingInfo);
        }
        return madeProgress;
    }

    public void reevaluateBuffer(long positionUs) {
        for (Object loader : loaders) {
            ((ContinuousLoader) loader).reevaluateBuffer(positionUs);
        }
    }
}
