/*
 * Orders FileNode entries by name using the given Collator, and breaks ties with a plain String
 * comparison of their paths. A null node, a null name or path, and any exception from the getters
 * all count as the empty string. Such entries therefore sort as if they had empty names and paths.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator {
    public final Collator collator;

    public CollatorComparator(InstalledAppsTab owner, Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first, Object second) {
        FileNode o1 = (FileNode) first;
        FileNode o2 = (FileNode) second;
        String name1;
        try {
            name1 = o1 == null ? null : o1.getName2();
        } catch (Exception e) {
            name1 = null;
        }
        if (name1 == null) {
            name1 = "";
        }
        String name2;
        try {
            name2 = o2 == null ? null : o2.getName2();
        } catch (Exception e) {
            name2 = null;
        }
        if (name2 == null) {
            name2 = "";
        }
        // The collator decides name order by locale rules instead of char codes; only a zero
        // result falls through to the path comparison.
        int result = this.collator.compare(name1, name2);
        if (result != 0) {
            return result;
        }
        String path1;
        try {
            path1 = o1 == null ? null : o1.getPath();
        } catch (Exception e) {
            path1 = null;
        }
        if (path1 == null) {
            path1 = "";
        }
        String path2;
        try {
            path2 = o2 == null ? null : o2.getPath();
        } catch (Exception e) {
            path2 = null;
        }
        if (path2 == null) {
            path2 = "";
        }
        // The path tie-break uses String.compareTo, which compares char codes, so case and accents
        // count here even where the collator treated the names as equal.
        return path1.compareTo(path2);
    }
}
