package unnamed;

import android.os.SystemClock;

import java.io.File;

/**
 * A name reserved in the transfer directory (ServerState.createTransferFile): the target file and
 * the ".f1u-<name>.part" file an upload is written to before it takes the target name.
 */
public final class TransferFile {
    public final ServerState owner;
    public final String fileName;
    public final File target;
    public final File part;

    public volatile long received;
    public volatile long total = -1L;
    public volatile long lastActivity = SystemClock.elapsedRealtime();
    public volatile boolean done;
    public volatile boolean cancelled;
    public volatile boolean outOfSpace;
    public volatile boolean timedOut;
    public volatile boolean invalid;

    public TransferFile(ServerState owner, String fileName, File target, File part) {
        this.owner = owner;
        this.fileName = fileName;
        this.target = target;
        this.part = part;
    }

    /** Stops the copy and deletes the part file; a finished upload keeps its file. */
    public void cancel() {
        cancelled = true;
        if (!done && part.exists()) {
            part.delete();
        }
    }
}
