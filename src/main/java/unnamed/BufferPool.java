package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The temporary files of one connection of the embedded HTTP server (kind 9): a request body is
 * buffered in a file made here, and every file made is deleted once the answer has been sent.
 */
public class BufferPool {

    public final int kind;
    private final ArrayList<File> files = new ArrayList<>();
    /** The buffers in use (ListenerHolder's role), and the one being filled. */
    private final ArrayList<ByteBuffer2> buffers = new ArrayList<>();
    private ByteBuffer2 active;

    public BufferPool(int kind) {
        this.kind = kind;
    }

    /** A new empty file in the system temporary directory, deleted again by {@link #clear()}. */
    public synchronized File createTempFile() throws IOException {
        File file = File.createTempFile("NanoHTTPD-", "");
        files.add(file);
        return file;
    }

    /** Deletes every file made so far. */
    public synchronized void clear() {
        for (File file : files) {
            file.delete();
        }
        files.clear();
    }

    public synchronized void remove(ByteBuffer2 buffer) {
        buffers.remove(buffer);
    }

    public synchronized void setActive(ByteBuffer2 buffer) {
        active = buffer;
    }
}
