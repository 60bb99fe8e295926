/*
 * Map wrapper over a delegate that hides any entry stored under the null key from lookups and
 * counts, while writes go straight to the delegate. containsKey and get answer false and null for
 * a null key. size and isEmpty discount a null-key entry, and entrySet and keySet are filtered
 * views of the delegate's sets. containsValue, equals and hashCode work from the filtered
 * entrySet, not the raw delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeyHidingMap extends Checks implements Map {
    public final Map delegate;

    public NullKeyHidingMap(Map<?, ?> delegate2) {
        super(10);
        this.delegate = delegate2;
    }

    @Override
    public final Object getDelegate() {
        return this.delegate;
    }

    /** Printed by toString (kind 10): the delegate map. */
    @Override
    public final Object buildValue() {
        return this.delegate;
    }

    @Override // java.util.Map
    public final void clear() {
        this.delegate.clear();
    }

    @Override // java.util.Map
    public final boolean containsKey(Object key) {
        // A null key is answered false without asking the delegate.
        return key != null && this.delegate.containsKey(key);
    }

    @Override // java.util.Map
    public final boolean containsValue(Object value) {
        // Scans the values of the filtered entries instead of asking the delegate, so a value held
        // only under the null key is not found. A null argument matches a null value.
        Iterator iterator = entrySet().iterator();
        MappingIterator values = new EntryValueIterator(iterator);
        if (value == null) {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (values.next() != null);
        } else {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (!value.equals(values.next()));
        }
        return true;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        return GeneralUtils.filteredSet(this.delegate.entrySet(), new NullKeyEntryFilter());
    }

    @Override // java.util.Map, java.lang.Object
    public final boolean equals(Object obj) {
        return obj != null && NameUtils.mapEquals(this, obj);
    }

    @Override // java.util.Map
    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        // Stored values must be Lists, because each one is cast on the way out.
        return (List) this.delegate.get(obj);
    }

    @Override // java.util.Map, java.lang.Object
    public final int hashCode() {
        return GeneralUtils.hashOfSet(entrySet());
    }

    @Override // java.util.Map
    public final boolean isEmpty() {
        // For example, a delegate holding only {null → v} reports empty here and size() returns 0.
        return this.delegate.isEmpty() || (this.delegate.size() == 1 && this.delegate.containsKey(null));
    }

    @Override // java.util.Map
    public final Set keySet() {
        return GeneralUtils.filteredSet(this.delegate.keySet(), new NullKeyKeyFilter());
    }

    @Override // java.util.Map
    public final Object put(Object key, Object value) {
        return this.delegate.put(key, value);
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        this.delegate.putAll(map);
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        return this.delegate.remove(obj);
    }

    @Override // java.util.Map
    public final int size() {
        return this.delegate.size() - (this.delegate.containsKey(null) ? 1 : 0);
    }

    @Override // java.util.Map
    public final Collection values() {
        // Returns the delegate's own values collection, not a filtered view.
        return this.delegate.values();
    }
}
