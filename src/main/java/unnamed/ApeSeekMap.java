package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/**
 * Seeks in a Monkey's Audio file to the start of a frame: the frame ApeExtractor picks for the
 * time, at the time that frame starts.
 */
public final class ApeSeekMap implements SeekMap3 {
    public final ApeFileInfo info;

    public ApeSeekMap(ApeFileInfo info) {
        this.info = info;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return info.durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int frameIndex = ApeExtractor.findSeekFrameIndex(Math.max(0, timeUs), info);
        ApeSeekEntry entry = (ApeSeekEntry) info.frames.get(frameIndex);
        // The same timestamp read gives the frame's sample.
        long frameTimeUs = info.sampleRate <= 0 ? 0 : frameIndex * info.blocksPerFrame * 1000000L / info.sampleRate;
        return new SeekPoints(new SeekPoint(frameTimeUs, entry.position));
    }
}
