package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One name search of the classic browser, run by SerialTaskRunner one at a time: walks the
 * folders below root.baseNode breadth first in the background. The host hears, on the main
 * thread, the start (an empty list), each folder's new matches with the total so far, and the
 * end with the final count; the status callback hears the start and the end. When the search
 * ends the runner starts the one queued meanwhile.
 */
public final class NameSearchTask implements Runnable, CancelSignal {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public final String rootId;
    public final VirtualRootItem root;
    public final SerialTaskRunner runner;
    public FileListHost host;
    public RequestCallback callback;
    public volatile boolean cancelled;
    /** Set once the end (finished or cancelled) was reported, so it is reported once. */
    public boolean done;
    /** Run once when the search ends or is dropped, so the caller is never left waiting. */
    public Runnable completion;
    public Future future;

    public NameSearchTask(Context context, FileListHost host, RequestCallback callback, String rootId, VirtualRootItem root, SerialTaskRunner runner) {
        this.context = context;
        this.host = host;
        this.callback = callback;
        this.rootId = rootId;
        this.root = root;
        this.runner = runner;
    }

    public void execute(ExecutorService executor, FileNode[] params) {
        future = executor.submit(this);
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        Future running = future;
        if (running != null) {
            running.cancel(true);
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs the completion once, on the main thread. */
    public void release() {
        Runnable done = completion;
        completion = null;
        if (done != null) {
            MAIN.post(done);
        }
    }

    /** Drops the host and the status callback, so a late step reaches nobody. */
    public void detach() {
        host = null;
        callback = null;
    }

    @Override
    public void run() {
        final String keyword = root.keyword;
        MAIN.post(() -> {
            FileListHost h = host;
            RequestCallback c = callback;
            if (cancelled) return;
            if (h != null) h.onSearchStart(keyword, new ArrayList<>());
            if (c != null) c.onTaskStarted(this);
        });
        int total = 0;
        boolean showHidden = ObjectUtils.getBoolean(context, "KEY:IS:SHOW:HIDDEN", false);
        String needle = keyword.toLowerCase(Locale.ROOT);
        ArrayDeque<FileNode> folders = new ArrayDeque<>();
        HashSet<String> visited = new HashSet<>();
        if (root.baseNode != null && !needle.isEmpty()) {
            folders.add(root.baseNode);
        }
        while (!folders.isEmpty() && total < VirtualRootItem.MAX_RESULTS) {
            if (cancelled || Thread.currentThread().isInterrupted()) return;
            FileNode folder = folders.poll();
            List children;
            try {
                children = folder.listChildren(showHidden);
            } catch (Exception e) {
                continue;
            }
            if (children == null) continue;
            final ArrayList<FileNode> batch = new ArrayList<>();
            for (Object child : children) {
                if (!(child instanceof FileNode)) continue;
                FileNode node = (FileNode) child;
                if (!showHidden && node.hidden || !visited.add(node.getPath())) continue;
                String name = node.getName();
                if (name != null && name.toLowerCase(Locale.ROOT).contains(needle) && total + batch.size() < VirtualRootItem.MAX_RESULTS) {
                    batch.add(node);
                }
                if (node.isDirectory()) {
                    folders.add(node);
                }
            }
            if (!batch.isEmpty()) {
                total += batch.size();
                final int count = total;
                MAIN.post(() -> {
                    FileListHost h = host;
                    if (!cancelled && h != null) h.onSearchResult(count, keyword, batch);
                });
            }
        }
        final int matched = total;
        MAIN.post(() -> {
            FileListHost h = host;
            if (!cancelled && h != null) h.onFileChanged(root, keyword, matched);
            finish();
        });
    }

    /** The end of a search that ran to its end: reported once, then the queued search starts. */
    public void finish() {
        if (!done) {
            done = true;
            RequestCallback c = callback;
            if (c != null) c.onTaskFinished(this);
        }
        release();
        synchronized (runner) {
            if (runner.current == this) {
                runner.current = null;
            }
        }
        runner.promotePending();
    }
}
