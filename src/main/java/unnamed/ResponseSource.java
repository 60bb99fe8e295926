package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** The body of a response read from a connection: a buffer in front of the body stream. */
public final class ResponseSource implements BodySource {
    public final InputStream stream;
    public final Buffer2 buffer = new Buffer2();
    /** The timeout of reads from the body stream. */
    public final SourceTimeout timeout = new SourceTimeout();

    public ResponseSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public boolean request(long byteCount) {
        byte[] chunk = new byte[BufferSegment.SIZE];
        try {
            while (buffer.size < byteCount) {
                int n = stream.read(chunk, 0, (int) Math.min(chunk.length, byteCount - buffer.size));
                if (n < 0) {
                    return false;
                }
                buffer.write(chunk, 0, n);
            }
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Moves up to byteCount bytes of the body into sink; -1 at its end. */
    public long read(Buffer2 sink, long byteCount) {
        if (buffer.size == 0 && !request(1)) {
            return -1L;
        }
        return buffer.read(sink, byteCount);
    }

    public SourceTimeout timeout() {
        return timeout;
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    /** The buffered bytes first, then the rest of the body. */
    @Override
    public InputStream inputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                if (buffer.size > 0) {
                    return buffer.readByte() & 255;
                }
                return stream.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (buffer.size > 0) {
                    return buffer.read(b, off, len);
                }
                return stream.read(b, off, len);
            }

            @Override
            public int available() throws IOException {
                return (int) Math.min(Integer.MAX_VALUE, buffer.size + stream.available());
            }

            @Override
            public void close() throws IOException {
                ResponseSource.this.close();
            }
        };
    }

    @Override
    public void close() throws IOException {
        buffer.clear();
        stream.close();
    }
}
