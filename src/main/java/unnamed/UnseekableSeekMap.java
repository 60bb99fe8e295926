/*
 * Describes media that cannot be seeked: it reports the duration it was given, and every seek
 * request gets back the same single point where reading starts.
 */
package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/** A seek map for media that can only be read from the start. */
public final class UnseekableSeekMap implements SeekMap3 {
    public final long durationUs;
    public final SeekPoints startSeekPoints;

    public UnseekableSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        // A start position of 0 reuses SeekPoint.START. Any other position becomes a point mapping
        // time 0 to that byte offset; for example, 512 gives (0 us, byte 512).
        this.startSeekPoints = new SeekPoints(startPosition == 0L ? SeekPoint.START : new SeekPoint(0L, startPosition));
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        return startSeekPoints;
    }
}
