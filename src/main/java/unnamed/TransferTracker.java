package unnamed;

import android.os.Looper;

import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * Tracks the transfers of its owner on the owner's thread: tasks by URI; state holds the owner's transfer state (its value),
 * dimensions the track groups of what it plays.
 */
public final class TransferTracker {
    public MessageWrapper state;
    /** The tracked transfer tasks by URI (TransferTask). */
    public final java.util.HashMap tasks = new java.util.HashMap();
    public TrackGroupArray dimensions;
    /** The thread the tracker is used on. */
    public Looper looper;

    /** Throws when called off the tracker's thread. */
    public void checkThread() {
        if (looper != null && Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }
}
