package unnamed;

import java.util.Objects;

/**
 * The key of one managed entry; equal ids are the same entry.
 */
public final class EntryKey {
    public final String id;

    public EntryKey(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntryKey && Objects.equals(id, ((EntryKey) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
