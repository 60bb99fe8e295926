/*
 * Holds the state of one cached download: its final and temporary files, an output stream with a
 * byte count, progress counters and volatile flags that other threads read. release tears the
 * entry down in a fixed order: it closes the stream, marks the entry evicted under lock, deletes
 * the temp file, removes the entry from the owner's map and then broadcasts a state change.
 * removeFromCache removes the entry under both its key and its file name.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class DiskCacheEntry {
    public final String key;
    public final File file;
    public final File tempFile;
    public final ServerState owner;

    public BufferedOutputStream stream;
    public int bytesWritten;

    public volatile Transfer cacheLoader;
    public volatile boolean evicted;
    public volatile boolean isComplete;
    public volatile boolean isDirty;
    public volatile boolean isOpen;
    public volatile long lastAccessTime = SystemClock.elapsedRealtime();

    /* guards evicted and cacheLoader together */
    public final Object lock = new Object();
    /**
     * -1 means the size is unknown; getProgress treats any value of zero or less the same way.
     */
    public long totalBytes = -1L;
    public long downloadedBytes;

    public DiskCacheEntry(ServerState owner, String key, File file, File tempFile) {
        this.owner = owner;
        this.key = key;
        this.file = file;
        this.tempFile = tempFile;
    }

    /**
     * Runs under this object's monitor and then takes lock, so any code that takes both must take
     * them in this same order or it can deadlock.
     */
    public final synchronized void release() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
            }
            // Cleared even when close threw, so a second release does not close the old stream
            // again.
            this.stream = null;
        }
        this.bytesWritten = 0;
        synchronized (this.lock) {
            this.evicted = true;
            this.cacheLoader = null;
        }

        File tf = this.tempFile;
        if (tf.exists()) {
            try {
                // exists is checked again inside the try; a false result from delete and any
                // exception are both ignored.
                if (tf.exists()) {
                    tf.delete();
                }
            } catch (Exception e) {
            }
        }

        removeFromCache();
        // Called only after removeFromCache, so listeners see the entry already gone from the map.
        this.owner.broadcastStateChanged(true);
    }

    public final synchronized double getProgress() {
        long total = this.totalBytes;
        if (total <= 0) {
            // With no known total, an evicted entry reports 1.0 and any other entry reports 0.1.
            return this.evicted ? 1.0 : 0.1;
        }
        double progress = ((double) this.downloadedBytes) / ((double) total);
        // Example: 300 of 1200 bytes gives 0.25, and the clamp holds 1500 of 1200 at 1.0.
        return Math.max(0.0d, Math.min(1.0d, progress));
    }

    public final void removeFromCache() {
        ConcurrentHashMap<String, DiskCacheEntry> map = this.owner.entries;
        // The two-argument remove drops a mapping only while it still points to this entry, so a
        // newer entry under the same key stays.
        map.remove(this.key, this);
        map.remove(this.file.getName(), this);
    }
}
