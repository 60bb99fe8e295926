package unnamed;

import java.io.Serializable;

/**
 * Compares by the first ordering, and by the second only where the first finds the two equal.
 */
public final class ChainedOrdering extends OrderingBase implements Serializable {
    public final OrderingBase first;
    public final OrderingBase second;

    public ChainedOrdering(OrderingBase first, OrderingBase second) {
        super(0);
        this.first = first;
        this.second = second;
    }

    @Override
    public int compare(Object left, Object right) {
        int result = first.compare(left, right);
        return result != 0 ? result : second.compare(left, right);
    }
}
