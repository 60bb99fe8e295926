package unnamed;

import androidx.media3.exoplayer.LoadingInfo;

/**
 * A source that loads ahead in steps, and reports how far it has loaded and where it loads next.
 */
public interface ContinuousLoader {

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
