/*
 * Orders items in one of two modes chosen by the constructor. Mode 0, shared as BY_TIMESTAMP,
 * sorts DelayedRunnable items by delayMillis in ascending order. Mode 1 sorts FileNode entries by
 * the URL that SmbServerFinder reads for each, ignoring case.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    public final static EntryComparator BY_TIMESTAMP = new EntryComparator();
    public final int mode;
    
    public EntryComparator() {
        mode = 0;
    }
    
    public EntryComparator(SmbServerFinder base) {
        mode = 1;
    }
    
    @Override
    public final int compare(Object a, Object b) {
        int i = mode;
        boolean eq;
        boolean ord;
        if (i == 0) {
            DelayedRunnable ra = (DelayedRunnable) a;
            DelayedRunnable rb = (DelayedRunnable) b;
            long timeA = ra.delayMillis;
            long timeB = rb.delayMillis;
            eq = timeA == timeB;
            if (!eq) {
                // Delays of 100 and 250 give -1, so smaller delays sort first; equal delays give
                // 0.
                ord = timeA > timeB;
                if (!ord) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
        FileNode left = (FileNode) a;
        FileNode right = (FileNode) b;
        String lUrl = SmbServerFinder.readEntryUrl(left);
        String rUrl = SmbServerFinder.readEntryUrl(right);
        return lUrl.compareToIgnoreCase(rUrl);
    }
}
