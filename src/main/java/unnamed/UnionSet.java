package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Live view of the elements of first that are also in second (see FilteredIterator); changes to
 * either set show through. The view itself cannot be changed.
 */
public final class UnionSet extends AbstractSet {
    public final Set first;
    public final Set second;

    public UnionSet(Set first, Set second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIterator(this);
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : first) {
            if (second.contains(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean contains(Object object) {
        return first.contains(object) && second.contains(object);
    }

    @Override
    public boolean isEmpty() {
        return !iterator().hasNext();
    }
}
