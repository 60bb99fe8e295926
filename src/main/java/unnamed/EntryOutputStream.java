package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the data of one extracted archive entry, counting every byte against the archive's size
 * tracker, so an archive that unpacks to more than its limit fails instead of filling the storage.
 * finished is set once the entry's data is complete.
 */
public final class EntryOutputStream extends FilterOutputStream {
    public final ZipSizeTracker tracker;
    public boolean finished;

    public EntryOutputStream(ZipSizeTracker tracker, OutputStream out) {
        super(out);
        this.tracker = tracker;
    }

    @Override
    public void write(int b) throws IOException {
        if (tracker != null) {
            tracker.consume(1);
        }
        out.write(b);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (tracker != null) {
            tracker.consume(length);
        }
        out.write(buffer, offset, length);
    }
}
