/*
 * Holds an entry map together with a size value, both set once at construction.
 */
package unnamed;

import java.util.Map;

public final class EntrySnapshot {
    public final Map entries;
    public final long size;

    public EntrySnapshot(Map entries, long size) {
        this.entries = entries;
        this.size = size;
    }
}
