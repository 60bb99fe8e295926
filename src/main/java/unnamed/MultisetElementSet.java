/*
 * Set view of a HashReadOnlyMultiset's distinct elements, read straight from its contents table.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/** The distinct elements of a HashReadOnlyMultiset, seen through without copying. */
public final class MultisetElementSet extends AbstractSet {
    public final HashReadOnlyMultiset multiset;

    public MultisetElementSet(HashReadOnlyMultiset multiset) {
        this.multiset = multiset;
    }

    @Override
    public int size() {
        return multiset.contents.size;
    }

    @Override
    public boolean contains(Object o) {
        return multiset.contains(o);
    }

    @Override
    public Iterator iterator() {
        // Only the first size slots of keys hold elements, so the list is cut there; Arrays.asList
        // wraps the array without copying it.
        return Arrays.asList(multiset.contents.keys).subList(0, multiset.contents.size).iterator();
    }
}
