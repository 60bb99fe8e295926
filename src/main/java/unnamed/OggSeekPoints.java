package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/**
 * The seek map of an Ogg stream whose granule count OggSeekReader has measured: a time maps to a
 * byte position estimated in proportion to its granule, a little early so the page holding the
 * target is not skipped.
 */
public final class OggSeekPoints implements SeekMap3 {
    /** Bytes the estimate steps back, about one page. */
    public static final long MARGIN = 30000L;

    public final OggSeekReader reader;

    public OggSeekPoints(OggSeekReader reader) {
        this.reader = reader;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return reader.dataSource.convertGranuleToTime(reader.totalGranules);
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        long granule = reader.dataSource.convertTimeToGranule(timeUs);
        long start = reader.startPosition;
        long end = reader.endPosition;
        long position = start + granule * (end - start) / reader.totalGranules - MARGIN;
        position = Constants.clamp(position, start, end - 1);
        return new SeekPoints(new SeekPoint(timeUs, position));
    }
}
