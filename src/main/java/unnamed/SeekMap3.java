package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;

/** Maps a time in the media to the byte positions an extractor can resume reading from. */
public interface SeekMap3 {
    boolean isSeekable();

    long getDurationUs();

    /** The seek points at or around the given time. */
    SeekPoints getSeekPoints(long timeUs);
}
