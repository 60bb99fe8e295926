package unnamed;

import java.io.InputStream;

/**
 * Reads the content of one remote item: its length in bytes and a stream from an offset. The
 * stream proxy serves byte ranges of it when it is seekable.
 */
public interface ContentReader {
    long length();

    /** Whether openStream honours an offset other than 0. */
    default boolean isSeekable() {
        return true;
    }

    InputStream openStream(long offset);
}
