/*
 * Collects writes in a Buffer2 and passes them to the OutputStream once 65536 bytes are queued, or
 * when emit or flush is called.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** A request body's destination: bytes collect in buffer and go to the stream on flush. */
public final class BufferedSink {
    public final OutputStream out;
    public final Buffer2 buffer = new Buffer2();

    public BufferedSink(OutputStream out) {
        this.out = out;
    }

    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
        buffer.write(source, offset, byteCount);
        // With 60000 bytes buffered, a 10000-byte write brings size to 70000, so all of it goes
        // out at once.
        if (buffer.size >= 65536) {
            emit();
        }
        return this;
    }

    public BufferedSink write(byte[] source) throws IOException {
        return write(source, 0, source.length);
    }

    public BufferedSink writeUtf8(String text) throws IOException {
        return write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Sends the buffered bytes to the stream. */
    public void emit() throws IOException {
        // Each Buffer2.read gives at most one segment, so one segment-sized array is enough for
        // every step.
        byte[] chunk = new byte[BufferSegment.SIZE];
        while (buffer.size > 0) {
            int n = buffer.read(chunk, 0, chunk.length);
            out.write(chunk, 0, n);
        }
    }

    public void flush() throws IOException {
        // Buffered bytes must reach the stream before the stream itself is flushed.
        emit();
        out.flush();
    }
}
