package unnamed;

import java.util.ArrayDeque;

/**
 * Back history of the phone navigator: each entry is a folder that was left, newest on top.
 */
public final class NavigationStack {
    /** Entries kept at most; the oldest are dropped beyond it. */
    public static final int MAX_ENTRIES = 64;

    private final ArrayDeque<StackItem> entries = new ArrayDeque<>();

    public synchronized void push(String path, FileNode fileItem) {
        entries.push(new StackItem(path, fileItem));
        while (entries.size() > MAX_ENTRIES) {
            entries.removeLast();
        }
    }

    /** The newest entry, or null when empty. */
    public synchronized StackItem peek() {
        return entries.peek();
    }

    public synchronized StackItem pop() {
        return entries.poll();
    }

    public synchronized boolean isEmpty() {
        return entries.isEmpty();
    }

    public synchronized void clear() {
        entries.clear();
    }
}
