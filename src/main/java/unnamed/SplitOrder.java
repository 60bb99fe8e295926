package unnamed;

import java.util.Comparator;

/** Orders chosen splits for installation (kind 0): the base APK first, then by file name. */
public final class SplitOrder implements Comparator {
    public final int kind;

    public SplitOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        SplitEntry left = (SplitEntry) a;
        SplitEntry right = (SplitEntry) b;
        if (left.isBase != right.isBase) {
            return left.isBase ? -1 : 1;
        }
        return left.fileName.compareTo(right.fileName);
    }
}
