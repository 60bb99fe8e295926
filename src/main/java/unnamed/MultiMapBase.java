/*
 * Abstract multimap whose state maps each key to a collection of values. The backing map, key set
 * and values view are built lazily by the subclass factory methods and cached in transient fields.
 * equals, hashCode and toString all delegate to the backing map, so two instances are equal
 * exactly when their maps are equal.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class MultiMapBase {
    public transient Set keySet;
    public transient Map map;
    public transient Collection entries;
    public transient Collection values;

    public MultiMapBase() {
    }

    public MultiMapBase(int unused) {
    }

    public abstract Collection createCollection(Object key);

    public abstract Map createMap();

    public abstract Collection createValues();

    public abstract Set createKeySet();

    public abstract Iterator entryIterator();

    @Override
    public final int hashCode() {
        return getMap().hashCode();
    }

    public boolean containsValue(Object value) {
        // Scans every key's collection in turn and stops at the first one that contains the value.
        for (Collection collection : (Collection<Collection>) this.getMap().values()) {
            if (collection.contains(value)) {
                return true;
            }
        }
        return false;
    }

    public boolean remove(Object key, Object value) {
        Collection collection = (Collection)this.getMap().get(key);
        // A missing key yields false rather than creating an empty collection.
        return collection == null ? false : collection.remove(value);
    }

    public abstract void clear();

    @Override
    public final String toString() {
        return this.getMap().toString();
    }

    public abstract int size();

    @Override
    public boolean equals(Object obj) {
        if (obj == (Object)this) {
            return true;
        }
        if (obj instanceof MultiMapBase) {
            MultiMapBase multiMapBase = (MultiMapBase)obj;
            return this.getMap().equals(multiMapBase.getMap());
        }
        return false;
    }

    public Set keySet() {
        Set set = this.keySet;
        if (set != null) {
            return set;
        }
        // Built once on first use; if createKeySet returns null, it is called again on the next
        // request.
        this.keySet = this.createKeySet();
        return this.keySet;
    }

    public Collection values() {
        Collection collection = this.values;
        return collection != null ? collection : (this.values = this.createValues());
    }

    public Map getMap() {
        Map map = this.map;
        return map != null ? map : (this.map = this.createMap());
    }
}
