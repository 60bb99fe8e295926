/*
 * Comparator with two modes. The no-argument form uses natural Comparable order. The
 * SmbServerFinder form orders file nodes by entry URL, ignoring case.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator() {
        this.kind = 0;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            default:
                FileNode fileNode = (FileNode) obj;
                FileNode fileNode2 = (FileNode) obj2;
                return SmbServerFinder.readEntryUrl(fileNode).compareToIgnoreCase(SmbServerFinder.readEntryUrl(fileNode2));
        }
    }

    /**
     * Selects mode 1, the case-insensitive ordering by entry URL.
     */
    public SortComparator(SmbServerFinder smbServerFinder) {
        this.kind = 1;
    }
}
