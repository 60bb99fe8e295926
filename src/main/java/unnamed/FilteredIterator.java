package unnamed;

import java.util.Iterator;

/**
 * Iterates the elements of the owner's first set that are also contained in its second set.
 */
public final class FilteredIterator extends ComputedIterator {
    public final UnionSet owner;
    public final Iterator iterator;

    /**
     * The iterator over the first set is taken here. Membership in the second set is checked on
     * each step, so later changes to it affect the results.
     */
    public FilteredIterator(UnionSet mapView) {
        this.owner = mapView;
        iterator = mapView.first.iterator();
    }

    @Override
    public final Object computeNext() {
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (owner.second.contains(element)) {
                return element;
            }
        }
        // no more elements: mark the iteration as finished
        state = 3;
        return null;
    }
}
