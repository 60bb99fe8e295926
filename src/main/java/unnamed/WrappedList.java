package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * The live list of one key's values in a multimap. While empty it is out of the map: the first
 * value added puts it in, removing the last takes it out, and an emptied list picks up the list
 * the map holds for the key by then. Every change keeps the multimap's value count.
 */
public class WrappedList extends AbstractList {
    public final MapBasedMultimap multimap;
    public final Object key;
    public List delegate;

    /** ancestor is the list this one is a sub-list of; sub-lists here are AbstractList's, so it is null. */
    public WrappedList(MapBasedMultimap multimap, Object key, List delegate, WrappedList ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
    }

    public void refreshIfEmpty() {
        if (delegate.isEmpty()) {
            List current = (List) multimap.map.get(key);
            if (current != null) {
                delegate = current;
            }
        }
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return delegate.size();
    }

    @Override
    public Object get(int index) {
        refreshIfEmpty();
        return delegate.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        refreshIfEmpty();
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        refreshIfEmpty();
        boolean wasEmpty = delegate.isEmpty();
        delegate.add(index, element);
        multimap.totalSize++;
        if (wasEmpty) {
            multimap.map.put(key, delegate);
        }
    }

    @Override
    public Object remove(int index) {
        refreshIfEmpty();
        Object removed = delegate.remove(index);
        multimap.totalSize--;
        if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
        return removed;
    }
}
