/*
 * Inflates zlib-wrapped DEFLATE data from a buffered stream and reports decompressed byte counts
 * through CountingInputStream.countRead. The compressed input is wrapped in a SourceStream and
 * then in an InflaterInputStream that uses a dedicated Inflater. close ends that Inflater even
 * when closing the stream throws.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class InflatingInputStream extends CountingInputStream {
    public static final int DEFAULT_FLAGS = 0;

    public final Inflater inflater;
    public final InflaterInputStream inflaterStream;

    public InflatingInputStream(BufferedInputStream compressed) {
        // With nowrap false, the input must start with a zlib header and end with its checksum,
        // not be raw DEFLATE.
        this.inflater = new Inflater(/* nowrap = */ false);
        this.inflaterStream = createInflaterStream(compressed, this.inflater);
    }

    private static InflaterInputStream createInflaterStream(BufferedInputStream compressed, Inflater inflater) {
        SourceStreamBuilder builder = SourceStream.builder();
        builder.source = new InputStreamSource(compressed);
        SourceStream inputStream;
        try {
            inputStream = new SourceStream(builder);
        } catch (IOException e) {
            // The SourceStream constructor's IOException is rethrown unchecked, because this
            // helper runs inside a constructor that declares no exceptions.
            throw new UncheckedIOException(e);
        }
        return new InflaterInputStream(inputStream, inflater);
    }

    @Override
    public final int read() throws IOException {
        int value = inflaterStream.read();
        // End of stream (-1) counts as zero bytes, and any other result counts as one.
        countRead(value == -1 ? 0 : 1);
        return value;
    }

    @Override
    public final int read(byte[] bytes, int start, int count) throws IOException {
        // A zero-length request returns 0 without touching the inflater, so it never reports end
        // of stream.
        if (count == 0) {
            return 0;
        }
        int read = inflaterStream.read(bytes, start, count);
        countRead(read);
        return read;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        // The skip runs on the inflated stream, so byteCount is measured in decompressed bytes.
        return IoUtils.skipFully(inflaterStream, byteCount);
    }

    @Override
    public final int available() throws IOException {
        return inflaterStream.available();
    }

    @Override
    public final void close() throws IOException {
        try {
            inflaterStream.close();
        } finally {
            // InflaterInputStream.close does not end an Inflater supplied by the caller, so it is
            // ended here. The finally block frees its native memory even if close throws.
            inflater.end();
        }
    }
}
