/*
 * Maps playback times to byte positions for one track. The constructor derives a four-byte chunk
 * id from the track number and type, and the track duration in microseconds from the header.
 * byteOffsets and sampleIndexes are parallel tables of 512 slots each. getSeekPoints turns a time
 * into an index unit, finds the floor entry and pairs it with the next entry.
 */
package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;
import java.math.RoundingMode;

public final class SeekTable2 {

    public final TrackSink source;
    public final StreamHeader format;
    public final int typeFlags;
    public final long totalDurationUs;

    public long[] byteOffsets;
    public int[] sampleIndexes = null;
    public int firstSampleIndex;
    public int lastEntryIndex;
    public int keyFrameCount;
    public int sampleCount;
    public int frameSize;
    public int seekState;
    public final int channelFormat;
    public long lastPositionUs;

    public SeekTable2(int capacity, StreamHeader format, TrackSink source) {
        int frameSize_ = format.length;
        int channels;
        this.format = format;
        channels = format.getTrackType();
        AppUtils2.checkArgument(channels == 1 || channels == 2);
        // Chunk id: two ASCII digits in the low bytes, a two-letter type tag in the high bytes.
        int left = 1651965952;
        if(channels == 2)
            left = 1667497984;
        // For capacity 3 the low byte is '0' and the next byte is '3', so read from the lowest
        // byte up they spell "03". Values from 0 to 99 give two digits.
        int digits = (('0' + capacity % 10) << 8) | ('0' + capacity / 10);
        typeFlags = left | digits;
        long totalDur = format.scale * 1000000L;
        long rate = format.rate;
        // The duration is frameSize_ * scale * 1,000,000 / rate, rounded down. For example, length
        // 100, scale 1 and rate 25 give 4,000,000 µs.
        totalDurationUs = Constants.scaleLargeValue(frameSize_, totalDur, rate, RoundingMode.DOWN);
        this.source = source;
        int format_ = -1;
        if(channels == 2)
            format_ = 0x62640000 | digits;
        channelFormat = format_;
        lastPositionUs = -1;
        byteOffsets = new long[512];
        sampleIndexes = new int[512];
        frameSize = frameSize_;
    }

    public final SeekPoint getSeekPoint(int index_mb) {
        long pos = byteOffsets[index_mb];
        long count = sampleIndexes[index_mb];
        // Each index unit lasts totalDurationUs / frameSize, and this division happens first. For
        // example, 4,000,000 / 100 = 40,000 µs, so count 5 gives 200,000 µs. frameSize must not be
        // 0.
        long timestampUs = (totalDurationUs / frameSize) * count;
        return new SeekPoint(timestampUs, pos);
    }

    public final SeekPoints getSeekPoints(long requestedTimeUs) {

        // While seekState is 0, every request returns one point at time 0 and position
        // lastPositionUs.
        if (seekState == 0) {
            SeekPoint startPoint = new SeekPoint(0, lastPositionUs);
            return new SeekPoints(startPoint, startPoint);
        }

        int inputIndex = (int) (requestedTimeUs / (totalDurationUs / frameSize));
        int after = Constants.binarySearchFloor(sampleIndexes, inputIndex, true, true);

        if (sampleIndexes[after] == inputIndex) {
            SeekPoint exact = getSeekPoint(after);
            return new SeekPoints(exact, exact);
        }

        SeekPoint before = getSeekPoint(after);
        if (after + 1 < byteOffsets.length) {
            SeekPoint next = getSeekPoint(after + 1);
            return new SeekPoints(before, next);
        }

        return new SeekPoints(before, before);
    }
}
