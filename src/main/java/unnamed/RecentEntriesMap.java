/*
 * LinkedHashMap capped at eight entries: once an insert takes the size to nine, the eldest entry
 * is removed.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentEntriesMap extends LinkedHashMap {
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        int n = this.size();
        return n > 8;
    }

    public RecentEntriesMap(int n, float f, boolean bl) {
        super(n,f,bl);
    }
}
