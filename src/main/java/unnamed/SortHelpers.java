package unnamed;

import java.util.Comparator;
import java.util.SortedSet;

/** Helpers for sorted collections. */
public final class SortHelpers {
    /**
     * Whether the elements are a sorted set ordered by the same comparator (a set without one is
     * in natural order), so that both can be walked in step.
     */
    public static boolean hasSameComparator(Comparator comparator, Iterable elements) {
        if (!(elements instanceof SortedSet)) {
            return false;
        }
        Comparator other = ((SortedSet) elements).comparator();
        if (other == null) {
            other = NaturalOrdering.NATURAL_ORDER;
        }
        return comparator.equals(other);
    }
}
