/*
 * Deflate-compresses written bytes before passing them to the wrapped stream. Each write hands its
 * slice to the Deflater and drains output through the buffer until more input is needed;
 * flushDelegate finishes the stream, drains the tail, ends the Deflater and only then flushes the
 * delegate. The constructor sets neither buffer nor deflater, so both must be assigned before the
 * first write.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

public final class CompressingOutputStream extends DelegatingOutputStream {
    public byte[] buffer;
    public Deflater deflater;

    @Override
    public final void flushDelegate() throws IOException {
        Deflater deflater = this.deflater;
        if (!deflater.finished()) {
            deflater.finish();
            while (!deflater.finished()) {
                byte[] buffer = this.buffer;
                int deflate = deflater.deflate(buffer, 0, buffer.length);
                if (deflate > 0) {
                    super.write(this.buffer, 0, deflate);
                }
            }
        }
        deflater.end();
        super.flushDelegate();
    }

    @Override
    public final void write(byte[] bytes, int i, int i2) throws IOException {
        Deflater deflater = this.deflater;
        deflater.setInput(bytes, i, i2);
        // Loops until the Deflater has taken the whole slice; bytes it still holds back are
        // emitted by later writes or by the finish in flushDelegate.
        while (!deflater.needsInput()) {
            byte[] buffer = this.buffer;
            int deflate = deflater.deflate(buffer, 0, buffer.length);
            if (deflate > 0) {
                super.write(this.buffer, 0, deflate);
            }
        }
    }

    @Override
    public final void write(int i) throws IOException {
        write(new byte[]{(byte) i}, 0, 1);
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    public CompressingOutputStream(CipherOutputStream cipherOutputStream) {
        super(cipherOutputStream);
    }
}
