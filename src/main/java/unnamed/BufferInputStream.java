/*
 * Exposes a Buffer2 as an InputStream whose reads consume the buffer's bytes; close does nothing,
 * so the buffer stays usable afterwards.
 */
package unnamed;

import java.io.InputStream;

public final class BufferInputStream extends InputStream {
    public final Buffer2 buffer;

    public BufferInputStream(Buffer2 buffer) {
        this.buffer = buffer;
    }

    @Override // java.io.InputStream
    public final int available() {
        // The size is widened to long and capped at Integer.MAX_VALUE, so a larger buffer can't
        // overflow the int result.
        return (int) Math.min((long) this.buffer.size, 2147483647L);
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    @Override // java.io.InputStream
    public final int read() {
        Buffer2 buffer = this.buffer;
        if (buffer.size <= 0) {
            return -1;
        }
        return buffer.readByte() & 255;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.buffer) + ".inputStream()";
    }

    @Override // java.io.InputStream
    public final int read(byte[] sink, int offset2, int byteCount) {
        // Throws NullPointerException on a null sink before delegating.
        sink.getClass();
        return this.buffer.read(sink, offset2, byteCount);
    }
}
