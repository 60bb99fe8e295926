package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap seen as a map from each key of submap to its values. get() and the entries hand out
 * live views of the value collections; removals go through the multimap and keep its value count.
 */
public class MultimapAsMap extends AbstractMap {
    public final MapBasedMultimap multimap;
    public final transient Map submap;
    public transient Set entrySetCache;

    public MultimapAsMap(MapBasedMultimap multimap, Map submap) {
        this.multimap = multimap;
        this.submap = submap;
    }

    @Override
    public Set entrySet() {
        Set result = entrySetCache;
        if (result == null) {
            result = new EntrySetView(this, 0);
            entrySetCache = result;
        }
        return result;
    }

    @Override
    public boolean containsKey(Object key) {
        try {
            return submap.containsKey(key);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public Object get(Object key) {
        Object collection;
        try {
            collection = submap.get(key);
        } catch (ClassCastException | NullPointerException e) {
            return null;
        }
        return collection == null ? null : multimap.createCollection(key);
    }

    @Override
    public Set keySet() {
        return multimap.keySet();
    }

    @Override
    public int size() {
        return submap.size();
    }

    /** Removes the key's values and returns them in a new collection of their own. */
    @Override
    public Object remove(Object key) {
        Collection collection = (Collection) submap.remove(key);
        if (collection == null) {
            return null;
        }
        Collection output = multimap.createCollection();
        output.addAll(collection);
        multimap.totalSize -= collection.size();
        collection.clear();
        return output;
    }

    @Override
    public boolean equals(Object object) {
        return this == object || submap.equals(object);
    }

    @Override
    public int hashCode() {
        return submap.hashCode();
    }

    @Override
    public String toString() {
        return submap.toString();
    }

    @Override
    public void clear() {
        if (submap == multimap.map) {
            multimap.clear();
            return;
        }
        Iterator iterator = new EntryCollectionIterator(this);
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /** The entry with its value collection replaced by the multimap's live view of it. */
    public Map.Entry wrapEntry(Map.Entry entry) {
        Object key = entry.getKey();
        return new AbstractMap.SimpleImmutableEntry(key, multimap.createCollection(key));
    }
}
