/*
 * Shared behaviour for immutable multisets whose concrete class is a CountingMultiset; count
 * lookups and total counts are read by casting this to that type. Iteration, array copying,
 * hashing and the string form all go through one lazily cached set of CountedElement entries, each
 * holding an element and how many times it occurs. Equality compares the total count, then the
 * number of distinct elements, and then the count of each entry.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableMultisetBase extends ValueCollection implements Collection {

    /**
     * Transient cache that entrySet() fills on its first call.
     */
    public transient ApiConnectionState entrySet;

    /**
     * The first call takes the superclass's entry set and caches it; later calls return the cached
     * object.
     */
    @Override
    public final ApiConnectionState entrySet() {
        ApiConnectionState result = entrySet;
        if (result == null) {
            result = super.entrySet();
            entrySet = (ApiConnectionState) result;
        }
        return result;
    }

    /**
     * Writes each element as many times as its count, starting at offset, and returns the next
     * free index; entries (a,2),(b,1) with offset 0 fill [a,a,b] and return 3. The array must have
     * room, or Arrays.fill throws.
     */
    @Override
    public final int copyIntoArray(int offset, Object[] array) {
        Iterator iterator = getElementSet().iterator();
        while (iterator.hasNext()) {
            CountedElement entry = (CountedElement) iterator.next();
            Arrays.fill(array, offset, entry.getCount() + offset, entry.element);
            offset += entry.getCount();
        }
        return offset;
    }

    /**
     * An element is contained only when its count is above zero.
     */
    @Override public final boolean contains(Object object) {
        return ((CountingMultiset) this).counts.getCount(object) > 0;
    }

    /**
     * Only another ImmutableMultisetBase can compare equal; {a×2,b×1} against {a×1,b×2} passes the
     * total check (3=3) and the size check (2=2), then fails on a's count, 2 against 1.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ImmutableMultisetBase) {
            ImmutableMultisetBase that = (ImmutableMultisetBase) object;
            CountingMultiset self = (CountingMultiset) this;
            if (self.totalCount != ((CountingMultiset) that).totalCount) {
                return false;
            }
            if (this.getElementSet().size() != that.getElementSet().size()) {
                return false;
            }
            Iterator iterator = that.getElementSet().iterator();
            while (iterator.hasNext()) {
                CountedElement entry = (CountedElement) iterator.next();
                if (self.counts.getCount(entry.element) != entry.getCount()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps the entry iterator, so elements are produced from the cached entries.
     */
    @Override
    public final AbstractIteratorBase iterator() {
        Iterator entries = getElementSet().iterator();
        return new EntryElementIterator(entries);
    }

    /**
     * Transient cache that getElementSet() fills on its first call.
     */
    public transient EntrySet elementSet;

    /**
     * The cached entry set is shared by iterator, copyIntoArray, equals, hashCode and toString.
     */
    public final EntrySet getElementSet() {
        EntrySet es = elementSet;
        if (es == null) {
            // Empty multisets share RegularImmutableSet.EMPTY instead of allocating.
            es = isEmpty() ? RegularImmutableSet.EMPTY : new MultisetEntrySet(this);
            elementSet = es;
        }
        return es;
    }

    /**
     * The hash is built from the entry set, which holds the same element and count pairs that
     * equals compares.
     */
    @Override
    public final int hashCode() {
       return GeneralUtils.hashOfSet(getElementSet());
    }

    @Override
    public final String toString() {
        return getElementSet().toString();
    }

    public static final int ZERO = 0;
}
