/*
 * Passes output-stream writes straight to an SmbWriter, wrapping a single byte in a one-element
 * array, and on close releases the writer first, then the client.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** An OutputStream into an SmbWriter; close() closes the writer and its client. */
public final class SmbWriteStream extends OutputStream {
    public SmbClient client;
    public SmbWriter writer;

    @Override
    public void write(int b) throws IOException {
        // The cast keeps only the low eight bits of b.
        writer.write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        writer.write(buffer, offset, count);
    }

    @Override
    public void close() {
        SmbFileNode.closeQuietly(writer);
        SmbFileNode.closeQuietly(client);
    }
}
