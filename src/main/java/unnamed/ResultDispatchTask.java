package unnamed;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Measures, off the worker's thread, how many bytes a copy of items will write (files by their
 * size, folders by the files below them) and hands the total to the task that reports the copy's
 * progress, so the byte counts of the copy become a percentage.
 */
public final class ResultDispatchTask implements Runnable {
    public final List items;
    public final ProgressListener listener;
    public final CancelSignal cancelSignal;

    public ResultDispatchTask(List items, ProgressListener listener, CancelSignal cancelSignal) {
        this.items = items;
        this.listener = listener;
        this.cancelSignal = cancelSignal;
    }

    @Override
    public void run() {
        long total = 0L;
        ArrayDeque<FileNode> pending = new ArrayDeque<>();
        for (Object item : items) {
            if (item instanceof FileNode) {
                pending.add((FileNode) item);
            }
        }
        while (!pending.isEmpty()) {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return;
            }
            FileNode node = pending.poll();
            try {
                if (node.isDirectory()) {
                    List children = node.listChildren(true);
                    if (children != null) {
                        for (Object child : children) {
                            if (child instanceof FileNode) {
                                pending.add((FileNode) child);
                            }
                        }
                    }
                } else {
                    total += Math.max(0L, node.size);
                }
            } catch (Exception ignored) {
                // An unreadable entry is left out of the total.
            }
        }
        if (listener instanceof AbstractTask2) {
            ((AbstractTask2) listener).totalSize = total;
        }
    }
}
