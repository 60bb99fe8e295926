/*
 * Holds the parsing state for one track's NAL units: SparseArrays for SPS and PPS entries, a
 * current and previous slice record, a byte buffer read through nalBits, and sample timing and
 * keyframe flags. The constructor starts both tables empty, allocates a 128-byte buffer and marks
 * both slice records as having no type and not valid.
 */
package unnamed;

import android.util.SparseArray;

import androidx.media3.container.ParsableNalUnitBitArray;

public final class SampleReader {

    public final TrackSink output;
    public final boolean idrFrames;
    public final boolean sei;

    public final SparseArray spsArray;
    public final SparseArray ppsArray;
    public SliceInfo currentSlice;
    public SliceInfo previousSlice;

    public byte[] nalBuffer;
    public boolean nalIsEnd;
    public boolean nalPrefix;
    public final ParsableNalUnitBitArray nalBits;

    public boolean readingSample;
    public boolean isKeyframe;
    public long lastSampleUs;
    public long timeUs;
    public long durationUs;
    public long sampleTimeUs;
    public int sliceType;
    public int picOrderCnt;

    public SampleReader(TrackSink output, boolean idrFrames, boolean sei) {
        this.output = output;
        this.idrFrames = idrFrames;
        this.sei = sei;
        spsArray = new SparseArray();
        ppsArray = new SparseArray();
        currentSlice = new SliceInfo();
        previousSlice = new SliceInfo();
        nalBuffer = new byte[128];
        // Created over nalBuffer with offset 0 and limit 0, so no bits can be read until it is
        // reset with data.
        nalBits = new ParsableNalUnitBitArray(nalBuffer, 0, 0);

        isKeyframe = false;
        readingSample = false;
        previousSlice.hasType = false;
        previousSlice.valid = false;
    }
}
