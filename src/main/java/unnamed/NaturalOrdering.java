/*
 * Comparator that orders Comparable objects by their own compareTo, with a shared reverse ordering
 * as its reversed form.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrdering extends OrderedComparator {
    public static final NaturalOrdering NATURAL_ORDER = new NaturalOrdering();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        // Both getClass calls throw NullPointerException for null, so null is never ordered.
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator reversed() {
        // Returns the shared ReverseNaturalOrdering instance instead of creating a new comparator.
        return ReverseNaturalOrdering.INSTANCE;
    }
}
