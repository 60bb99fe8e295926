package unnamed;

import java.util.Comparator;

/** A comparator made by a kind of ordering (natural, on a key, chained...). */
public abstract class OrderingBase implements Comparator {
    public final int kind;

    public OrderingBase(int kind) {
        this.kind = kind;
    }

    @Override
    public abstract int compare(Object left, Object right);
}
