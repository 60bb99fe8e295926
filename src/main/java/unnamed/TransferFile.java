package unnamed;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One upload in progress: the body is written to the reserved ".f1u-<name>.part" file and renamed
 * to the target name only when every declared byte has arrived.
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

    /**
     * Copies length bytes of the body into the part file and renames it. Returns false, with the
     * part file deleted, when the body ends early, the disk fills or the transfer is cancelled.
     */
    public boolean receive(InputStream body, long length) {
        total = length;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(part), 262144)) {
            byte[] buffer = new byte[65536];
            int n;
            while (!cancelled && (n = body.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                received += n;
                lastActivity = SystemClock.elapsedRealtime();
                owner.broadcastStateChanged(false);
            }
        } catch (IOException e) {
            if (part.getUsableSpace() < 65536) {
                outOfSpace = true;
            }
        }
        if (cancelled || received != length) {
            if (!outOfSpace && !timedOut) {
                invalid = true;
            }
            cancel();
            return false;
        }
        if (target.exists() || !part.renameTo(target)) {
            invalid = true;
            cancel();
            return false;
        }
        done = true;
        owner.broadcastStateChanged(true);
        return true;
    }

    /** Stops the copy and deletes the part file; a finished upload keeps its file. */
    public void cancel() {
        cancelled = true;
        if (!done && part.exists()) {
            part.delete();
        }
    }
}
