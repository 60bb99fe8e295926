/*
 * Immutable sorted set backed by a list that must already be sorted by the set's comparator and
 * free of duplicates, since every lookup relies on binary search. The navigation methods map a key
 * to an index through findInsertionIndex or findBoundIndex and read the element at that index,
 * returning null when the index falls outside the list. equals and containsAll use a linear merge
 * walk when the other collection is sorted by the same comparator, and otherwise fall back to
 * checking membership one element at a time. The static EMPTY instance uses natural ordering.
 */
package unnamed;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class SortedSnapshotSet extends BaseSortedSet
{
    public static final SortedSnapshotSet EMPTY;
    public final transient ApiConnectionState elements;
    
    static {
        // reads the list type's static state before the empty set is built
        final ListIterator emptyIterator = ApiConnectionState.EMPTY_ITERATOR;
        EMPTY = new SortedSnapshotSet(RegularImmutableList.EMPTY, NaturalOrdering.NATURAL_ORDER);
    }
    
    public SortedSnapshotSet(final ApiConnectionState elements, final Comparator c) {
        super(c);
        this.elements = elements;
    }
    
    @Override
    public final int copyInto(final Object[] array) {
        return this.elements.copyIntoArray(0, array);
    }
    
    @Override
    public final int startIndex() {
        return this.elements.internalArrayOffset();
    }
    
    @Override
    public final int endIndex() {
        return this.elements.internalArrayLength();
    }
    
    @Override
    public final Object ceiling(final Object obj) {
        // Example: with elements 10, 20, 30, key 20 gives index 1 and returns 20, key 25 gives 2
        // and returns 30, and key 35 gives 3, which equals size, so the result is null.
        final int insertionIndex = this.findInsertionIndex(obj, true);
        final ApiConnectionState elements = this.elements;
        if (insertionIndex == elements.size()) {
            return null;
        }
        return elements.get(insertionIndex);
    }
    
    @Override
    public final boolean contains(final Object o) {
        if (o != null) {
            try {
                // A key of an incompatible type makes the comparator throw ClassCastException,
                // which counts as not contained; null is never contained.
                if (Collections.binarySearch(this.elements, o, this.comparator) >= 0) {
                    return true;
                }
            }
            catch (ClassCastException ex) {
            }
        }
        return false;
    }
    
    @Override
    public final boolean containsAll(final Collection collection) {
        final Comparator k = this.comparator;
        // The merge walk needs both sides sorted by the same comparator; collections of size 0 or
        // 1 take the general path instead.
        if (SortHelpers.hasSameComparator(k, collection) && collection.size() > 1) {
            final ListIterator listIterator = this.elements.listIterator(0);
            final Iterator iterator = collection.iterator();
            // An empty set can't contain a collection of two or more elements.
            if (!listIterator.hasNext()) {
                return false;
            }
            Object element = iterator.next();
            Object next = listIterator.next();
            while (true) {
                try {
                    // Example: this set 1, 3, 5 and the other 3, 5: 1 is below 3 so this side
                    // advances, 3 equals 3 so the other side advances, then 5 equals 5 with the
                    // other side used up, so the result is true. An element of the other side that
                    // this side steps past gives a positive compare and false.
                    final int compare = k.compare(next, element);
                    if (compare < 0) {
                        if (!listIterator.hasNext()) {
                            return false;
                        }
                        next = listIterator.next();
                    }
                    else {
                        if (compare != 0) {
                            return false;
                        }
                        if (!iterator.hasNext()) {
                            return true;
                        }
                        element = iterator.next();
                    }
                }
                catch (NullPointerException | ClassCastException ex) {
                    return false;
                }
            }
        }
        return super.containsAll(collection);
    }
    
    @Override
    public final AbstractIteratorBase itemIterator() {
        return new ReadOnlyListIterator(this.elements, 0);
    }
    
    @Override
    public final Iterator descendingIterator() {
        // Walks a reversed view of the list, last element first.
        return Lists.reverse(this.elements).listIterator(0);
    }
    
    @Override
    public final Object[] backingArray() {
        return this.elements.internalArray();
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o != this) {
            if (o instanceof Set) {
                final Set set = (Set) o;
                final ApiConnectionState elements = this.elements;
                // Sizes must match before any elements are compared, and once they do, an empty
                // set equals the other set.
                if (elements.size() != set.size()) {
                    return false;
                }
                if (this.isEmpty()) {
                    return true;
                }
                final Comparator k = this.comparator;
                // When the orderings differ, equal sizes plus containing every element of the
                // other set decide equality.
                if (!SortHelpers.hasSameComparator(k, set)) {
                    return this.containsAll(set);
                }
                final Iterator iterator = set.iterator();
                try {
                    final ListIterator listIterator = elements.listIterator(0);
                    while (listIterator.hasNext()) {
                        final Object next = listIterator.next();
                        final Object next2 = iterator.next();
                        // With the same ordering both sides iterate in the same order, so pairing
                        // elements position by position is enough. A null from the other set, or a
                        // comparator or iterator exception, gives false.
                        if (next2 == null || k.compare(next, next2) != 0) {
                            return false;
                        }
                    }
                    return true;
                }
                catch (ClassCastException ex) {}
                catch (NoSuchElementException ex2) {}
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final Object first() {
        if (!this.isEmpty()) {
            return this.elements.get(0);
        }
        // An empty set calls reportEmpty, and null is returned if control comes back.
        TypeResolutionLogger.reportEmpty();
        return null;
    }
    
    @Override
    public final Object floor(final Object obj) {
        // Example: with elements 10, 20, 30, key 20 gives bound 2 and returns element 1, which is
        // 20; key 25 also returns 20; key 5 gives bound 0, so n is -1 and the result is null.
        final int n = this.findBoundIndex(obj, true) - 1;
        if (n == -1) {
            return null;
        }
        return this.elements.get(n);
    }
    
    @Override
    public final ApiConnectionState toList() {
        return this.elements;
    }
    
    @Override
    public final Object higher(final Object obj) {
        final int insertionIndex = this.findInsertionIndex(obj, false);
        final ApiConnectionState elements = this.elements;
        if (insertionIndex == elements.size()) {
            return null;
        }
        return elements.get(insertionIndex);
    }
    
    @Override
    public final Iterator iterator() {
        return this.elements.listIterator(0);
    }
    
    @Override
    public final Object last() {
        if (!this.isEmpty()) {
            final ApiConnectionState elements = this.elements;
            return elements.get(elements.size() - 1);
        }
        TypeResolutionLogger.reportEmpty();
        return null;
    }
    
    @Override
    public final Object lower(final Object obj) {
        // The exclusive bound is used here: key 20 gives bound 1, so the result is element 0,
        // which is 10.
        final int n = this.findBoundIndex(obj, false) - 1;
        if (n == -1) {
            return null;
        }
        return this.elements.get(n);
    }
    
    /**
     * Returns how many elements sort before the key, also counting an equal element when inclusive
     * is set; floor and lower step back one from this count.
     */
    public final int findBoundIndex(final Object key, final boolean inclusive) {
        // A null key throws NullPointerException here, before any search.
        key.getClass();
        final Comparator k = this.comparator;
        final int binarySearch = Collections.binarySearch(this.elements, key, k);
        if (binarySearch >= 0) {
            int n = binarySearch;
            if (inclusive) {
                n = binarySearch + 1;
            }
            return n;
        }
        return ~binarySearch;
    }
    
    /**
     * Returns the index of the first element at or above the key when inclusive, or strictly above
     * it otherwise; a result of size() means no such element exists.
     */
    public final int findInsertionIndex(final Object key, final boolean inclusive) {
        key.getClass();
        final Comparator k = this.comparator;
        final int binarySearch = Collections.binarySearch(this.elements, key, k);
        if (binarySearch >= 0) {
            int n = binarySearch;
            if (!inclusive) {
                n = binarySearch + 1;
            }
            return n;
        }
        return ~binarySearch;
    }
    
    public final SortedSnapshotSet subSet(final int fromIndex, final int toIndex) {
        final ApiConnectionState elements = this.elements;
        // The full range returns this set itself, and an empty or reversed range returns the empty
        // set for this comparator.
        if (fromIndex == 0 && toIndex == elements.size()) {
            return this;
        }
        if (fromIndex < toIndex) {
            return new SortedSnapshotSet(ApiConnectionState.copyOf(elements.subList(fromIndex, toIndex)), this.comparator);
        }
        return BaseSortedSet.emptyOf(this.comparator);
    }
    
    @Override
    public final int size() {
        return this.elements.size();
    }
}
