package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Sequential writes into an SMB file (file), from its current position. */
public final class SmbWriter implements Closeable {
    public SmbOutputFile file;

    public final void write(byte[] buffer, int offset, int count) throws IOException {
        file.write(buffer, offset, count);
    }

    @Override
    public final void close() {
        file.close();
    }
}
