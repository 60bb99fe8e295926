package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Reads the entries of a zip stream one after another. */
public abstract class ZipInputReader extends ZipInputStream {
    public ZipInputReader(BufferedInputStream in) {
        super(in);
    }

    /** The next entry as the stream stores it, or null at the end. */
    public Timestamped nextRawEntry() throws IOException {
        ZipEntry entry = getNextEntry();
        return entry == null ? null : new Timestamped(entry);
    }

    public Entry nextEntry() throws IOException {
        return nextEntryCopy();
    }

    public Timestamped nextEntryCopy() throws IOException {
        return nextRawEntry();
    }
}
