package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * An immutable sorted set (the app's copy): the elements in comparator order, kept by the
 * subclass as a sorted list (toList()). Range views are new sets over index ranges of that list;
 * pollFirst and pollLast throw, as every mutator does.
 */
public abstract class BaseSortedSet extends EntrySet implements NavigableSet {
    public final transient Comparator comparator;

    public BaseSortedSet(Comparator comparator) {
        this.comparator = comparator;
    }

    /** The empty set for the comparator; the natural order shares SortedSnapshotSet.EMPTY. */
    public static SortedSnapshotSet emptyOf(Comparator comparator) {
        if (NaturalOrdering.NATURAL_ORDER.equals(comparator)) {
            return SortedSnapshotSet.EMPTY;
        }
        return new SortedSnapshotSet(RegularImmutableList.EMPTY, comparator);
    }

    /** The elements in order. */
    public abstract ApiConnectionState toList();

    /** How many elements are below key (or not above it, when inclusive). */
    public abstract int findBoundIndex(Object key, boolean inclusive);

    /** The index of the first element not below key (or above it, when not inclusive). */
    public abstract int findInsertionIndex(Object key, boolean inclusive);

    /** The set of the elements from fromIndex up to toIndex. */
    public abstract SortedSnapshotSet subSet(int fromIndex, int toIndex);

    @Override
    public ApiConnectionState createList() {
        return toList();
    }

    /** The backing array's bounds and the array itself, under the sorted set's names. */
    public int startIndex() {
        throw new UnsupportedOperationException();
    }

    public int endIndex() {
        throw new UnsupportedOperationException();
    }

    public Object[] backingArray() {
        return null;
    }

    public AbstractIteratorBase itemIterator() {
        return new ReadOnlyListIterator(toList(), 0);
    }

    @Override
    public Comparator comparator() {
        return comparator;
    }

    @Override
    public Object pollFirst() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object pollLast() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NavigableSet descendingSet() {
        ApiConnectionState list = toList();
        int size = list.size();
        Object[] reversed = new Object[size];
        for (int i = 0; i < size; i++) {
            reversed[i] = list.get(size - 1 - i);
        }
        return new SortedSnapshotSet(ApiConnectionState.asImmutableList(size, reversed), Collections.reverseOrder(comparator));
    }

    @Override
    public SortedSet headSet(Object toElement) {
        return headSet(toElement, false);
    }

    @Override
    public NavigableSet headSet(Object toElement, boolean inclusive) {
        return subSet(0, findBoundIndex(toElement, inclusive));
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        return tailSet(fromElement, true);
    }

    @Override
    public NavigableSet tailSet(Object fromElement, boolean inclusive) {
        return subSet(findInsertionIndex(fromElement, inclusive), size());
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        return subSet(fromElement, true, toElement, false);
    }

    @Override
    public NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        Comparator order = comparator != null ? comparator : NaturalOrdering.NATURAL_ORDER;
        if (order.compare(fromElement, toElement) > 0) {
            throw new IllegalArgumentException("fromElement " + fromElement + " is greater than toElement " + toElement);
        }
        return tailSet(fromElement, fromInclusive).headSet(toElement, toInclusive);
    }
}
