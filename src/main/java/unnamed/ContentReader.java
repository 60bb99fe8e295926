package unnamed;

import java.io.InputStream;

/**
 * Reads the content of one remote item: its length in bytes and a stream from an offset.
 */
public interface ContentReader {
    long length();

    InputStream openStream(long offset);
}
