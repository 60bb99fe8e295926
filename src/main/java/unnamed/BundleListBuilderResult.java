package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/** An unmodifiable list (of bundles, mostly), made by a BundleListBuilder or copied from a list. */
public final class BundleListBuilderResult extends AbstractList implements RandomAccess {
    private final Object[] elements;

    BundleListBuilderResult(Object[] elements) {
        this.elements = elements;
    }

    public static BundleListBuilder builder() {
        return new BundleListBuilder();
    }

    /** An unmodifiable copy of list; null elements are refused. */
    public static BundleListBuilderResult copyOf(Collection list) {
        if (list instanceof BundleListBuilderResult) {
            return (BundleListBuilderResult) list;
        }
        Object[] copy = list.toArray();
        for (Object element : copy) {
            if (element == null) {
                throw new NullPointerException("null element in list");
            }
        }
        return new BundleListBuilderResult(copy);
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }

    /** A modifiable copy. */
    public List toArrayList() {
        ArrayList list = new ArrayList(elements.length);
        for (Object element : elements) {
            list.add(element);
        }
        return list;
    }
}
