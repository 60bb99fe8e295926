package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The app's file clipboard: the nodes cut (mode 1) or copied (mode 2) for a later paste.
 */
public final class Clipboard {
    public static final int MODE_CUT = 1;
    public static final int MODE_COPY = 2;

    private static final ArrayList<FileNode> items = new ArrayList<>();
    private static int mode;

    private Clipboard() {
    }

    /** Replaces the clipboard with nodes (null entries are dropped). */
    public static synchronized void setItems(int newMode, Collection<? extends FileNode> nodes) {
        items.clear();
        if (nodes != null) {
            for (FileNode node : nodes) {
                if (node != null) {
                    items.add(node);
                }
            }
        }
        mode = items.isEmpty() ? 0 : newMode;
    }

    /** A copy of the clipboard's nodes. */
    public static synchronized ArrayList<FileNode> getItems() {
        return new ArrayList<>(items);
    }

    /** 1 cut, 2 copy, 0 when empty. */
    public static synchronized int getMode() {
        return mode;
    }

    public static synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public static synchronized void clear() {
        items.clear();
        mode = 0;
    }
}
