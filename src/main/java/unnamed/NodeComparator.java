package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Base of the list sort orders. Folders come before files; within each group compareKeys
 * decides, with ties broken by name. Mode 2 is descending, any other mode ascending.
 */
abstract class NodeComparator implements Comparator<Object> {
    private static final Collator NAME_COLLATOR = Collator.getInstance(Locale.getDefault());
    final int mode;

    NodeComparator(int mode) {
        this.mode = mode;
    }

    abstract int compareKeys(FileNode a, FileNode b);

    static int compareNames(FileNode a, FileNode b) {
        String left = a.getName();
        String right = b.getName();
        return NAME_COLLATOR.compare(left == null ? "" : left, right == null ? "" : right);
    }

    @Override
    public final int compare(Object first, Object second) {
        FileNode a = (FileNode) first;
        FileNode b = (FileNode) second;
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? 1 : -1;
        }
        boolean folderA = a.isDirectory();
        boolean folderB = b.isDirectory();
        if (folderA != folderB) {
            return folderA ? -1 : 1;
        }
        int result = this.compareKeys(a, b);
        if (result == 0) {
            result = compareNames(a, b);
        }
        return this.mode == 2 ? -result : result;
    }
}
