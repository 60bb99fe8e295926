package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The raw (still compressed, maybe encrypted) bytes of one zip entry: at most the entry's compressed size of stream. */
public final class ds5 extends InputStream {
    public final InputStream stream;
    public final long compressedSize;
    public long bytesRead;

    public ds5(InputStream stream, long compressedSize) {
        this.stream = stream;
        this.compressedSize = compressedSize;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A size of -1 (unknown, e.g. a data-descriptor entry) reads on to the end of the stream.
        if (compressedSize != -1) {
            if (bytesRead >= compressedSize) {
                return -1;
            }
            length = (int) Math.min(length, compressedSize - bytesRead);
        }
        int n = stream.read(buffer, offset, length);
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
