package unnamed;

import java.util.Set;

/**
 * Live view of the elements of a set that pass a predicate.
 */
public class FilteredSortedSet<E> extends FilteredCollectionView<E> implements Set<E> {

    public FilteredSortedSet(Set<E> unfiltered, Predicate2<? super E> predicate) {
        super(unfiltered, predicate);
    }
}
