package unnamed;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public interface PlayableSource extends ContinuousLoader {

    void prepare(MediaPeriodCallback callback, long positionUs);

    void checkPrepared();

    ArrayDimensions getDimensions();

    long adjustPosition(long positionUs, SeekParameters seekConfig);

    long seekTo(long positionUs);

    long readReset();

    void discardUpTo(long positionUs);

    long selectStreams(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            ChannelIn[] streams,
            boolean[] streamResetFlags,
            long positionUs);
}
