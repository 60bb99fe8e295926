package unnamed;

/** A {@link SeekMap3} that also maps a byte position back to its time (an audio stream seeker). */
public interface ChannelOut extends SeekMap3 {
    long getTimeUs(long position);

    /** The position just after the last media byte, or -1 when unknown. */
    long getDataEndPosition();

    /** The average bitrate, or C.RATE_UNSET_INT when unknown. */
    int getFirstSeekPosition();
}
