package unnamed;

import java.util.function.BiFunction;

/**
 * Map.computeIfPresent step that releases one registration of entry; the key is removed (null
 * returned) when no registration is left. A different entry under the key is left alone.
 */
public final class EntryRemover implements BiFunction {
    public final LockEntry entry;

    public EntryRemover(LockEntry entry) {
        this.entry = entry;
    }

    @Override
    public Object apply(Object key, Object current) {
        if (current != entry) {
            return current;
        }
        entry.users--;
        return entry.users <= 0 ? null : entry;
    }
}
