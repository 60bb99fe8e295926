package unnamed;

/**
 * Callbacks of an audio sink to the renderer that feeds it (the FFmpeg audio renderer's sink listener):
 * position and underrun reports, skip-silence changes, sink errors, track set-up, end of stream.
 */
public interface AudioSinkListener {
    void onPosition(int position);

    void onSkipSilence(boolean enabled);

    void onFormat(NoOpMediaDrm counters);

    void onUnderrun(long bufferSize);

    void onError(Exception exception);

    void onDecoderInit(NoOpMediaDrm counters);

    void onEnded();

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void flush();

    void markFinished();
}
