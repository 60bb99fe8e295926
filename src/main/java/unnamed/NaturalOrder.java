package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * Orders Comparable values by their compareTo; nulls are refused. FORWARD and REVERSE are the same
 * order and its reverse as orderings to build on (OrderingOnResultOf).
 */
public final class NaturalOrder extends OrderedComparator implements Serializable {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    public static final OrderingBase FORWARD = new OrderingBase(0) {
        @Override
        public int compare(Object left, Object right) {
            return INSTANCE.compare(left, right);
        }
    };

    public static final OrderingBase REVERSE = new OrderingBase(0) {
        @Override
        public int compare(Object left, Object right) {
            return INSTANCE.compare(right, left);
        }
    };

    @Override
    public int compare(Object left, Object right) {
        Objects.requireNonNull(left);
        Objects.requireNonNull(right);
        return ((Comparable<Object>) left).compareTo(right);
    }

    @Override
    public OrderedComparator reverse() {
        return ReverseNaturalOrdering.INSTANCE;
    }
}
