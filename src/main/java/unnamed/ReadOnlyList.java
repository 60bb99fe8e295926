/*
 * A List base that rejects every index-based mutation and builds equality, hashing and searching
 * on its own iterators. Subclasses supply size and element access through BaseCollection.
 * Iteration, list iterators and sub-lists all wrap this list, so they reflect its current
 * contents.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends BaseCollection implements List {
    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality follows the List contract: any List with the same size and pairwise-equal
        // elements in order is equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        Collection collection = (Collection) obj;
        if (size() != collection.size()) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = collection.iterator();
        // The sizes have already been checked, so the loop ends when this list runs out.
        while (it.hasNext()) {
            if (!NameUtils.areEqual(it.next(), it2.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 1;
        while (it.hasNext()) {
            Object next = it.next();
            // Uses the List hash formula: for [1, 2] the steps are 1, then 31 + 1 = 32, then 31 *
            // 32 + 2 = 994.
            i = (next != null ? next.hashCode() : 0) + (31 * i);
        }
        return i;
    }

    @Override
    public int indexOf(Object obj) {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            // Returns the first matching position, or -1 if there is none; null elements match a
            // null argument.
            if (NameUtils.areEqual(it.next(), obj)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(this);
    }

    @Override
    public int lastIndexOf(Object obj) {
        // The walk starts past the last element and moves backwards, so the first hit is the last
        // occurrence.
        ListIterator listIterator = listIterator(size());
        while (listIterator.hasPrevious()) {
            if (NameUtils.areEqual(listIterator.previous(), obj)) {
                // After previous(), nextIndex is the index of the element just returned.
                return listIterator.nextIndex();
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReadOnlyListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Returns a view over the range from i to i2 that is backed by this list.
     */
    @Override
    public List subList(int i, int i2) {
        return new ReadOnlySubList(this, i, i2);
    }
}
