package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;

/** A track output that takes samples and keeps nothing: used for tracks that nobody asked for. */
public final class DefaultResult implements TrackSink {
    private final byte[] scratch = new byte[4096];

    @Override
    public void setFormat(Format format) {
    }

    @Override
    public void commitSample(long timeUs, int flags, int size, int offset, ByteArrayKey cryptoData) {
    }

    @Override
    public void writeData(ParsableByteArray data, int length, int offset) {
        data.skipBytes(length);
    }

    /** Reads and drops up to length bytes; -1 at the end of the input. */
    @Override
    public int readData(InputStream2 input, int length, boolean allowEndOfInput) {
        return input.read(scratch, 0, Math.min(scratch.length, length));
    }
}
