package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * A read-only map entry: equal to any entry with equal key and value, hashed and printed as
 * java.util map entries are. kind is kept for subclasses.
 */
public abstract class ListEntryBase implements Map.Entry {
    public final int kind;

    public ListEntryBase(int kind) {
        this.kind = kind;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) obj;
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
