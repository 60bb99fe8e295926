/*
 * Turns positional reads on a RandomReaderWrapper into a sequential InputStream with its own
 * cursor in position; close hands reader and then client to SmbFileNode.closeQuietly.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** An InputStream over an SMB reader from position on; close() closes the reader and its client. */
public final class SmbReadStream extends InputStream {
    public SmbClient client;
    public RandomReaderWrapper reader;
    public long position;

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        // Masking with 0xFF yields 0 to 255, which keeps -1 free to mean end of stream.
        return n <= 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (count == 0) {
            return 0;
        }
        // Reads at the cursor and advances it by the bytes returned: from position 100, a read of
        // 40 bytes moves the next read to 140; a result of zero or less counts as end of stream.
        int n = reader.readAt(position, buffer, offset, count);
        if (n <= 0) {
            return -1;
        }
        position += n;
        return n;
    }

    @Override
    public long skip(long n) {
        if (n <= 0) {
            return 0;
        }
        // Skipping only moves the cursor without asking the server, so it always reports the full
        // n, even past the end of the file.
        position += n;
        return n;
    }

    @Override
    public void close() {
        SmbFileNode.closeQuietly(reader);
        SmbFileNode.closeQuietly(client);
    }
}
