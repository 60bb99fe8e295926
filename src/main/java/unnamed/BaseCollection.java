/*
 * Subclasses supply size() and iterator(), and everything else here is built on them: lookups and
 * array copies walk iterator(), while isEmpty and the array lengths come from size(). The two must
 * agree, because toArray writes one slot per element the iterator yields into an array sized by
 * size().
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/**
 * A read-only collection built on size() and iterator(): every mutator throws, contains and toString walk the
 * elements.
 */
public abstract class BaseCollection implements Collection {
    private static final String READ_ONLY = "Operation is not supported for read-only collection";

    @Override
    public boolean contains(Object obj) {
        // Compares elements in turn and stops at the first match, so a miss costs a full pass over
        // the collection.
        Iterator it = iterator();
        while (it.hasNext()) {
            if (NameUtils.areEqual(it.next(), obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // Each element of the argument needs its own contains pass, so the cost is the product of
        // the two sizes; an empty argument returns true.
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size()];
        int i = 0;
        for (Object obj : this) {
            array[i++] = obj;
        }
        return array;
    }

    @Override
    public Object[] toArray(Object[] array) {
        int size = size();
        // An array that is too small is replaced by a new one of the same component type and
        // exactly size slots; for example, a String[0] for three elements becomes a String[3].
        if (array.length < size) {
            array = (Object[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), size);
        }
        int i = 0;
        for (Object obj : this) {
            array[i++] = obj;
        }
        // In a longer array, the slot just after the last element is nulled to mark the end; for
        // example, length 5 with size 3 sets index 3 and leaves index 4 as it was.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException(READ_ONLY);
    }

    /** "[a, b, c]"; the collection itself, when it holds itself, prints as "(this Collection)". */
    @Override
    public String toString() {
        // A limit of -1 means no limit, so every element is printed and the "..." truncation text
        // is never used.
        return CollectionsKt.joinToString(this, ", ", "[", "]", -1, "...", new DelegatingHandler(0, this));
    }
}
