package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Adds up the size of the items, walking folders on this device; the running total is reported
 * at most every 200 ms and the final total at the end, unless the listener cancels.
 */
public final class ScanTask implements Runnable {
    public ArrayList items;
    public CancellableListener listener;
    public long total;
    public long lastReport;

    @Override
    public void run() {
        if (items == null || listener == null) {
            return;
        }
        for (Object obj : items) {
            if (listener.isCancelled()) {
                return;
            }
            FileNode item = (FileNode) obj;
            if (item == null) {
                continue;
            }
            File file = item.getPath() == null ? null : new File(item.getPath());
            if (file != null && file.exists()) {
                if (!scan(file)) {
                    return;
                }
            } else if (!item.isDirectory()) {
                total += Math.max(0L, item.size);
            }
        }
        if (!listener.isCancelled()) {
            listener.onProgress(total);
        }
    }

    /** Adds the sizes of the file or of the folder's files; false when cancelled. */
    public boolean scan(File root) {
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.push(root);
        while (!pending.isEmpty()) {
            if (listener.isCancelled()) {
                return false;
            }
            File file = pending.pop();
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        pending.push(child);
                    }
                }
            } else {
                total += file.length();
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    listener.onUpdate(total);
                }
            }
        }
        return true;
    }
}
