package unnamed;

import java.util.Map;

/** A map entry seen through its live key: the value is read and written in the backing entry. */
public final class WeakEntry implements Map.Entry {
    public final Object key;
    public final Map.Entry entry;

    public WeakEntry(Object key, Map.Entry entry) {
        this.key = key;
        this.entry = entry;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return entry.getValue();
    }

    @Override
    public Object setValue(Object value) {
        return entry.setValue(value);
    }
}
