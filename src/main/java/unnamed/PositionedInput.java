package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Input read at a position that can be queried and moved. */
public interface PositionedInput extends Closeable {
    /** Reads up to length bytes into buffer from index 0; returns length. */
    int readFully(byte[] buffer, int length) throws IOException;

    long getPosition() throws IOException;

    void seek(long position) throws IOException;
}
