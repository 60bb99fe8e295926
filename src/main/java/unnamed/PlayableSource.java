package unnamed;

public interface PlayableSource extends ContinuousLoader {

    void prepare(MediaPeriodCallback callback, long positionUs);

    void checkPrepared();

    ArrayDimensions getDimensions();

    long adjustPosition(long positionUs, SeekConfig seekConfig);

    long seekTo(long positionUs);

    long readReset();

    void discardUpTo(long positionUs);

    long selectStreams(
            StreamSelection[] selections,
            boolean[] mayRetainStreamFlags,
            ChannelIn[] streams,
            boolean[] streamResetFlags,
            long positionUs);
}
