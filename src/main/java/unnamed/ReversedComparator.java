/*
 * Inverts a comparator by swapping arguments; reversing it again hands back the wrapped comparator
 * instead of nesting, and equality, hash and toString all derive from the wrapped one.
 */
package unnamed;

import java.io.Serializable;

public final class ReversedComparator extends OrderedComparator implements Serializable {
    public final OrderedComparator comparator;

    public ReversedComparator(OrderedComparator forwardOrdering) {
        super(0);
        this.comparator = forwardOrdering;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Swapping the arguments flips the sign of each result: a forward compare(1, 2) below 0
        // becomes above 0.
        return this.comparator.compare(right, left);
    }

    @Override
    public final OrderedComparator reversed() {
        return this.comparator;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ReversedComparator) {
            return this.comparator.equals(((ReversedComparator) object).comparator);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Negation gives equal reversals equal hashes while differing from the wrapped
        // comparator's own hash unless that hash is 0.
        return -this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.comparator);
        stringBuilder.append(".reverse()");
        return stringBuilder.toString();
    }
}
