package unnamed;

/** An update of the playback info from the playback thread, with the operations it acknowledges. */
public final class PlaybackUpdate {
    public Source playbackInfo;
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;

    public PlaybackUpdate(Source playbackInfo) {
        this.playbackInfo = playbackInfo;
    }
}
