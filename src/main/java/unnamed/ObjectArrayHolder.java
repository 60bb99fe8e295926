package unnamed;

import java.util.Comparator;

/** Holds an array of objects and the comparator that orders them (null when none was given). */
public abstract class ObjectArrayHolder {
    public final Object[] items;
    public final Comparator comparator;

    public ObjectArrayHolder(Object[] items) {
        this(items, null);
    }

    public ObjectArrayHolder(Object[] items, Comparator comparator) {
        this.items = items;
        this.comparator = comparator;
    }
}
