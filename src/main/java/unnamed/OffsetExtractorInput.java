/*
 * Presents a wrapped ExtractorInput as if it started at a given byte offset. getPosition,
 * getPeekPosition and getLength subtract the offset, while every read, peek and skip is forwarded
 * unchanged. The first constructor requires the wrapped input's current position to be at least
 * the offset. The second constructor instead stores a String in the same Object field, so only
 * instances built by the first constructor can act as an ExtractorInput.
 */
package unnamed;

public final class OffsetExtractorInput implements ExtractorInput {
    /**
     * Holds either the wrapped ExtractorInput or, from the second constructor, a String. Each
     * ExtractorInput method casts it.
     */
    public final Object offset;
    public final long value;

    public OffsetExtractorInput(ExtractorInput extractorInput, long j) {
        this.offset = extractorInput;
        // This check fails when the wrapped input has not yet reached j. For example, position 100
        // with j 40 passes, and getPosition then reports 60.
        AppUtils2.checkArgument(extractorInput.getPosition() >= j);
        this.value = j;
    }

    @Override // unnamed.ExtractorInput
    public final void advancePeek(int i) {
        ((ExtractorInput) this.offset).advancePeek(i);
    }

    @Override // unnamed.ExtractorInput
    public final long getLength() {
        // Length is shifted by the same offset. For example, a wrapped length of 1000 with offset
        // 40 reports 960.
        return ((ExtractorInput) this.offset).getLength() - this.value;
    }

    @Override // unnamed.ExtractorInput
    public final long getPeekPosition() {
        return ((ExtractorInput) this.offset).getPeekPosition() - this.value;
    }

    @Override // unnamed.ExtractorInput
    public final long getPosition() {
        return ((ExtractorInput) this.offset).getPosition() - this.value;
    }

    /**
     * Counts and buffer offsets are already relative, so reads, peeks and skips pass through
     * without adjustment, and only the reported positions move.
     */
    @Override // unnamed.ExtractorInput
    public final void peekFully(byte[] bArr, int i, int i2) {
        ((ExtractorInput) this.offset).peekFully(bArr, i, i2);
    }

    @Override // unnamed.ExtractorInput
    public final int read(byte[] bArr, int i, int i2) {
        return ((ExtractorInput) this.offset).read(bArr, i, i2);
    }

    @Override // unnamed.ExtractorInput
    public final void readFully(byte[] bArr, int i, int i2) {
        ((ExtractorInput) this.offset).readFully(bArr, i, i2);
    }

    @Override // unnamed.ExtractorInput
    public final void resetPeekPosition() {
        ((ExtractorInput) this.offset).resetPeekPosition();
    }

    @Override // unnamed.ExtractorInput
    public final int skipAvailable(int i) {
        return ((ExtractorInput) this.offset).skipAvailable(i);
    }

    @Override // unnamed.ExtractorInput
    public final void skipFully(int i) {
        ((ExtractorInput) this.offset).skipFully(i);
    }

    @Override // unnamed.ExtractorInput
    public final boolean skipOptional(int i, boolean z) {
        // The wrapped input receives the z the caller passes.
        return ((ExtractorInput) this.offset).skipOptional(i, z);
    }

    @Override // unnamed.ExtractorInput
    public final boolean tryRead(int i, int i2, boolean z, byte[] bArr) {
        // The wrapped input receives the i the caller passes as the first argument.
        return ((ExtractorInput) this.offset).tryRead(i, i2, z, bArr);
    }

    @Override // unnamed.ExtractorInput
    public final boolean tryReadAll(int i, int i2, boolean z, byte[] bArr) {
        return ((ExtractorInput) this.offset).tryReadAll(i, i2, z, bArr);
    }

    @Override // unnamed.ExtractorInput
    public final int readUpTo(byte[] bArr, int i, int i2) {
        return ((ExtractorInput) this.offset).readUpTo(bArr, i, i2);
    }

    public OffsetExtractorInput(long j, String str) {
        this.value = j;
        this.offset = str;
    }
}
