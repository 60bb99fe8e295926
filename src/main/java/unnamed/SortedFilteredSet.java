/*
 * Filters a sorted set through a predicate while keeping the backing set's order and comparator;
 * the unfiltered set and predicate come from FilteredSortedSet. Range views wrap the matching
 * range of the backing set with the same predicate, and first and last search for the nearest
 * element that passes.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

/**
 * Live view of the elements of a sorted set that pass a predicate; it stays sorted.
 */
public final class SortedFilteredSet<E> extends FilteredSortedSet<E> implements SortedSet<E> {

    public SortedFilteredSet(SortedSet<E> unfiltered, Predicate2<? super E> predicate) {
        super(unfiltered, predicate);
    }

    private SortedSet<E> sorted() {
        return (SortedSet<E>) unfiltered;
    }

    @Override
    public Comparator<? super E> comparator() {
        return sorted().comparator();
    }

    @Override
    public SortedSet<E> subSet(E fromElement, E toElement) {
        return new SortedFilteredSet<>(sorted().subSet(fromElement, toElement), predicate);
    }

    @Override
    public SortedSet<E> headSet(E toElement) {
        return new SortedFilteredSet<>(sorted().headSet(toElement), predicate);
    }

    @Override
    public SortedSet<E> tailSet(E fromElement) {
        return new SortedFilteredSet<>(sorted().tailSet(fromElement), predicate);
    }

    /**
     * Takes the first element that iteration yields; an empty view throws NoSuchElementException.
     */
    @Override
    public E first() {
        Iterator<E> iterator = iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        return iterator.next();
    }

    /**
     * Walks back from the end: with {1, 2, 3, 4} and an odd-only predicate, 4 fails, headSet(4)
     * leaves {1, 2, 3}, and 3 is returned. If nothing passes, last() on the emptied set throws
     * NoSuchElementException.
     */
    @Override
    public E last() {
        SortedSet<E> set = sorted();
        while (true) {
            E element = set.last();
            if (predicate.apply(element)) {
                return element;
            }
            set = set.headSet(element);
        }
    }
}
