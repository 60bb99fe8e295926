package unnamed;

import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's bookkeeping of internal playback-info updates (ExoPlayerImpl's role): pending operation
 * acknowledgements (T), the kept discontinuity reason (U) and whether one is pending (V), the current playback
 * info (B0), the masked window index and position (C0, D0), the playlist's source holders (z) and a scratch period (y).
 */
public abstract class ph1 {
    public int T;
    public int U;
    public boolean V;
    public Source B0;
    public int C0;
    public long D0;
    public final List z = new ArrayList();
    public final Timeline.Period y = new Timeline.Period();

    /** The current media item (window) index. */
    public abstract int q0();

    /** Applies a new playback info and tells the listeners what changed. */
    public abstract void y1(Source playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldMaskingWindowIndex, boolean repeatCurrentItem);
}
