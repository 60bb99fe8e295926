package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a local file for a LocalFileNode. When the stream is closed the node reads the file's
 * new size and time, so it shows the written state without another lookup.
 */
public final class WriteStream extends FileOutputStream {
    private final LocalFileNode node;
    private final File file;
    private boolean closed;

    public WriteStream(LocalFileNode node, File file) throws FileNotFoundException {
        super(file);
        this.node = node;
        this.file = file;
    }

    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        super.close();
        this.node.updateFromFile(this.file);
    }
}
