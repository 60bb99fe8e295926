package unnamed;

import java.io.InputStream;

/** Reads from input and counts the bytes taken. */
public final class CountingReader {
    public final InputStream input;
    public long count;

    public CountingReader(InputStream input) {
        this.input = input;
    }

    public void advance(long bytes) {
        count += bytes;
    }
}
