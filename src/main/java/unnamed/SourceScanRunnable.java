package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Adds up the size of the files an archive is made from (folders counted with their content) and
 * stores it as the task's total, so its progress can show how much is being packed. Stops early
 * when the task is cancelled.
 */
public final class SourceScanRunnable implements Runnable {
    public final ArrayList sources;
    public final AbstractTask2 progress;
    public final AbstractTask2 cancel;

    public SourceScanRunnable(ArrayList sources, AbstractTask2 progress, AbstractTask2 cancel) {
        this.sources = sources;
        this.progress = progress;
        this.cancel = cancel;
    }

    @Override
    public void run() {
        if (sources == null || progress == null) {
            return;
        }
        long total = 0;
        ArrayDeque<File> pending = new ArrayDeque<>();
        for (Object source : new ArrayList<>(sources)) {
            if (source instanceof LocalFileNode && ((LocalFileNode) source).file != null) {
                pending.add(((LocalFileNode) source).file);
            }
        }
        while (!pending.isEmpty()) {
            if (cancel != null && cancel.cancelled) {
                return;
            }
            File file = pending.poll();
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    pending.add(child);
                }
            } else if (file.isFile()) {
                total += file.length();
            }
        }
        progress.totalSize = total;
    }
}
