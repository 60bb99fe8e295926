package unnamed;

import java.util.ArrayList;

/**
 * The classic browser's back/forward list: one FileHolder (navigation entry and folder) per
 * recorded open, with index at the folder shown now.
 */
public final class NavigationHistory {
    public final ArrayList<FileHolder> entries = new ArrayList<>();
    public int index = -1;

    /** Brings index back inside entries (-1 when there are none). */
    public void normalize() {
        if (index >= entries.size()) {
            index = entries.size() - 1;
        }
        if (index < 0 && !entries.isEmpty()) {
            index = 0;
        }
    }

    /** Records an open after the current entry; the forward entries beyond it are dropped. */
    public void add(SelectionCallback navEntry, FileNode node) {
        normalize();
        while (entries.size() > index + 1) {
            entries.remove(entries.size() - 1);
        }
        FileHolder holder = new FileHolder();
        holder.entry = navEntry;
        holder.file = node;
        entries.add(holder);
        index = entries.size() - 1;
    }

    /** The previous entry, made current; null at the start. */
    public FileHolder back() {
        normalize();
        if (index <= 0) {
            return null;
        }
        return entries.get(--index);
    }
}
