/*
 * Writes one track's samples to a TrackSink as blocks and reports each sample's flags. A block is
 * a one-byte header, then the payload, then optionally extra data. getMode, getCurrentBlock and
 * writeBlock all act on the sample at sampleIndex, and advance moves on to the next sample, so a
 * caller queries and writes a sample before advancing it. The active flag chooses the source of
 * data. When it is false, flags come from the input's own sampleFlags and no block is ever found.
 * When it is true, flags and blocks come from the BlockState tables. reset returns to the inactive
 * state at sample 0.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
public final class BlockEncoder {
    public boolean active;
    public int currentSampleBlockCount;
    public final TrackSink encoder;
    public FragmentDefaults fragment;
    public final ParsableByteArray headerBytes;
    public final ParsableByteArray infoBytes;
    public final BlockState info;
    public TrackData input;
    public final Format inputFormat;
    public int numSamplesRead;
    public int sampleIndex;
    public final ParsableByteArray scratchBytes;
    public int setPosition;

    /**
     * The sink receives the input format once, before any data is written. reset then brings the
     * counters and BlockState to their starting values.
     */
    public BlockEncoder(TrackSink encoder2, TrackData input2, FragmentDefaults fragment2, Format inputFormat2) {
        this.encoder = encoder2;
        this.input = input2;
        this.fragment = fragment2;
        this.inputFormat = inputFormat2;
        this.info = new BlockState();
        this.infoBytes = new ParsableByteArray();
        this.headerBytes = new ParsableByteArray(1);
        this.scratchBytes = new ParsableByteArray();
        this.input = input2;
        this.fragment = fragment2;
        encoder2.setFormat(inputFormat2);
        reset();
    }

    /**
     * While inactive, the flags for the current sample are copied from input.sampleFlags. While
     * active, they are 1 when keyFlags marks the sample and 0 otherwise. Bit 30 (1073741824) is
     * added whenever a block exists. For example, an active key sample that has a block yields
     * 0x40000001.
     */
    public final int getMode() {
        boolean z;
        int flags;
        if (!this.active) {
            flags = this.input.sampleFlags[this.sampleIndex];
        } else {
            BlockState info2 = this.info;
            int i = this.sampleIndex;
            if (info2.keyFlags[i]) {
                z = true;
            } else {
                z = false;
            }
            flags = z ? 1 : 0;
        }
        if (getCurrentBlock() != null) {
            return 1073741824 | flags;
        }
        return flags;
    }

    /**
     * Returns a block only while active. info.cachedEntry is preferred; otherwise the block is the
     * entry at index info.header.blks of the input's entries. The result is null when the entries
     * array is null, when no entry is found, or when the entry is not marked valid.
     */
    public final TrackEntry getCurrentBlock() {
        if (this.active) {
            BlockState info2 = this.info;
            FragmentDefaults fragment2 = info2.header;
            String str = Constants.TAG;
            int blks = fragment2.blks;
            TrackEntry current = info2.cachedEntry;
            if (current == null) {
                TrackEntry[] entries = this.input.trackInfo.entries;
                if (entries == null) {
                    current = null;
                } else {
                    current = entries[blks];
                }
            }
            if (current != null && current.valid) {
                return current;
            }
        }
        return null;
    }

    /**
     * Returns true while the current run continues. sampleIndex always moves forward, but the run
     * counters change only while active. For example, with runLengths {3, 2}, the first two calls
     * return true. The third call returns false, moves to run 1 and resets numSamplesRead to 0.
     */
    public final boolean advance() {
        boolean z = false;
        this.sampleIndex++;
        if (!this.active) {
            return false;
        }
        int i = this.numSamplesRead + 1;
        this.numSamplesRead = i;
        if (i != this.info.runLengths[this.currentSampleBlockCount]) {
            z = true;
        } else {
            this.currentSampleBlockCount++;
            this.numSamplesRead = 0;
        }
        return z;
    }

    /**
     * Returns the number of bytes handed to the sink for the current sample, or 0 when there is no
     * block.
     */
    public final int writeBlock(int fragmentStartTimeMs, int sampleCmaf) {
        ParsableByteArray r1;
        int length;
        TrackEntry block = getCurrentBlock();
        if (block == null) {
            return 0;
        }
        int length2 = block.size;
        BlockState info2 = this.info;
        // A non-zero block size means the payload is read from info.payload. A size of 0 means the
        // block carries its own data, which is wrapped in scratchBytes so both paths are written
        // the same way.
        if (length2 != 0) {
            length = length2;
            r1 = info2.payload;
        } else {
            byte[] data = block.data;
            String str = Constants.TAG;
            int length3 = data.length;
            ParsableByteArray scratchBytesWrapped = this.scratchBytes;
            scratchBytesWrapped.reset(data, length3);
            length = data.length;
            r1 = scratchBytesWrapped;
        }
        int i = this.sampleIndex;
        boolean hasSubsamples = info2.encrypted && info2.encryptedFlags[i];
        // Extra data follows the payload when the sample has subsamples or when sampleCmaf is
        // non-zero.
        boolean z = hasSubsamples || sampleCmaf != 0;
        ParsableByteArray parsableByteArray = this.headerBytes;
        // The high bit of the single header byte flags the extra data, and the payload length is
        // ORed into the same byte.
        parsableByteArray.getData()[0] = (byte) ((z ? 128 : 0) | length);
        parsableByteArray.setPosition(0);
        this.encoder.writeData(parsableByteArray, 1, 1);
        this.encoder.writeData(r1, length, 1);
        if (!z) {
            return length + 1;
        }
        ParsableByteArray tmp = this.infoBytes;
        // Without subsamples, the extra data is a fixed 8 bytes: 0, 1, 0, the low byte of
        // sampleCmaf, then fragmentStartTimeMs in big-endian order. That is why the total is
        // length + 9.
        if (!hasSubsamples) {
            tmp.reset(8);
            byte[] bArr = tmp.getData();
            bArr[0] = 0;
            bArr[1] = 1;
            bArr[2] = 0;
            bArr[3] = (byte) (sampleCmaf & 255);
            bArr[4] = (byte) ((fragmentStartTimeMs >> 24) & 255);
            bArr[5] = (byte) ((fragmentStartTimeMs >> 16) & 255);
            bArr[6] = (byte) ((fragmentStartTimeMs >> 8) & 255);
            bArr[7] = (byte) (fragmentStartTimeMs & 255);
            this.encoder.writeData(tmp, 8, 1);
            return length + 9;
        }
        ParsableByteArray parsableByteArray2 = info2.payload;
        // The unsigned short is only peeked. Stepping back 2 bytes leaves the position on the
        // count, so the copy below includes it.
        int animations = parsableByteArray2.readUnsignedShort();
        parsableByteArray2.skipBytes(-2);
        // The table is the 2-byte count plus 6 bytes per entry. For example, a count of 2 gives 14
        // bytes and a return value of length + 15.
        int i2 = (animations * 6) + 2;
        // With a non-zero sampleCmaf, the table is copied and sampleCmaf is added to the
        // big-endian 16-bit value at bytes 2 and 3. The payload buffer itself is left unchanged.
        // For example, 0x0010 plus 4 becomes 0x0014.
        if (sampleCmaf != 0) {
            tmp.reset(i2);
            byte[] bArr2 = tmp.getData();
            parsableByteArray2.readBytes(bArr2, 0, i2);
            int minCoveredZOrder = (((bArr2[2] & 255) << 8) | (bArr2[3] & 255)) + sampleCmaf;
            bArr2[2] = (byte) ((minCoveredZOrder >> 8) & 255);
            bArr2[3] = (byte) (minCoveredZOrder & 255);
            parsableByteArray2 = tmp;
        }
        this.encoder.writeData(parsableByteArray2, i2, 1);
        return length + 1 + i2;
    }

    /**
     * Clears the per-fragment BlockState fields and all counters. input and fragment are kept.
     */
    public final void reset() {
        BlockState info2 = this.info;
        info2.defaultSize = 0;
        info2.timestamp = 0L;
        info2.dirty = false;
        info2.encrypted = false;
        info2.started = false;
        info2.cachedEntry = null;
        this.sampleIndex = 0;
        this.currentSampleBlockCount = 0;
        this.numSamplesRead = 0;
        this.setPosition = 0;
        this.active = false;
    }
}
