/*
 * Wraps a byte array stream and counts the bytes read or skipped through it. mark saves the count
 * and reset restores it along with the stream position, so the count keeps matching the position
 * in the underlying stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class CountingInputStream2 extends FilterInputStream {
    public long count;
    /**
     * -1 means mark was never called; reset refuses in that state.
     */
    public long markPosition = -1;

    public CountingInputStream2(ByteArrayInputStream byteArrayInputStream) {
        super(byteArrayInputStream);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int i) {
        this.in.mark(i);
        this.markPosition = this.count;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int read = this.in.read();
        // The -1 end-of-stream result is not counted.
        if (read != -1) {
            this.count++;
        }
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        // Example: mark at count 10, reading 5 bytes makes it 15, and reset brings it back to 10.
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        if (this.markPosition == -1) {
            throw new IOException("Mark not set");
        }
        this.in.reset();
        this.count = this.markPosition;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        long skip = this.in.skip(j);
        // Adds the number actually skipped, which may be less than requested.
        this.count += skip;
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = this.in.read(bArr, i, i2);
        // FilterInputStream.read(byte[]) routes through this method, so whole-array reads are
        // counted too.
        if (read != -1) {
            this.count += read;
        }
        return read;
    }
}
