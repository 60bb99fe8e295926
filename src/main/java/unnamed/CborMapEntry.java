package unnamed;

import java.util.Map;

/**
 * A decoded map entry (key and value items). kind and flag are kept as the caller passes them;
 * the CBOR decoder passes 17 and false.
 */
public final class CborMapEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public final int kind;
    public final boolean flag;

    public CborMapEntry(Object key, Object value, int kind, boolean flag) {
        this.key = key;
        this.value = value;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
