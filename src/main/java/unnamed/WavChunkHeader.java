package unnamed;

import androidx.media3.common.util.ParsableByteArray;

/** The 8-byte header of a WAV (RIFF) chunk: its id and the size of its data in bytes. */
public final class WavChunkHeader {
    public final int id;
    public final long size;

    public WavChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /** Peeks the header at the input's peek position; scratch must hold at least 8 bytes. */
    public static WavChunkHeader read(ExtractorInput input, ParsableByteArray scratch) {
        input.peekFully(scratch.getData(), 0, 8);
        scratch.setPosition(0);
        // The id is big-endian ("RIFF"), the size little-endian.
        return new WavChunkHeader(scratch.readInt(), scratch.readLittleEndianUnsignedInt());
    }
}
