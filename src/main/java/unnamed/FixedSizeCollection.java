/*
 * Base for read-only collections: every mutating method throws UnsupportedOperationException.
 * Subclasses supply their contents through createIterator and size, and may expose a backing array
 * range that toArray copies directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class FixedSizeCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract AbstractIteratorBase createIterator();

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes elements from index 0 in iteration order and returns the count; the array must hold
     * at least that many, or an ArrayIndexOutOfBoundsException follows.
     */
    public int copyInto(Object[] objArr) {
        Iterator iterator = createIterator();
        int i = 0;
        while (iterator.hasNext()) {
            objArr[i] = iterator.next();
            i++;
        }
        return i;
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        if (array == null) {
            throw null;
        }
        int size = size();
        // A too-small array is replaced by a new one of the same runtime type. It is copied
        // straight from the backing range [getStartIndex, getEndIndex) when internalArray is
        // non-null; otherwise it is sized to size() and filled by copyInto. A larger array gets a
        // null just past the last element.
        if (array.length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, getStartIndex(), getEndIndex(), array.getClass());
            }
            if (array.length != 0) {
                array = Arrays.copyOf(array, 0);
            }
            array = Arrays.copyOf(array, size);
        } else if (array.length > size) {
            array[size] = null;
        }
        copyInto(array);
        return array;
    }

    @Override
    public final Object[] toArray() {
        // An empty collection returns the shared EMPTY_ARRAY itself, since a zero-length array
        // already fits.
        return toArray(EMPTY_ARRAY);
    }

    /**
     * Subclasses that return a non-null array must also override getStartIndex and getEndIndex,
     * which otherwise throw.
     */
    public Object[] internalArray() {
        return null;
    }

    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }
}
