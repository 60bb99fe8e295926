package unnamed;

import java.util.Map;
import java.util.function.Function;

/** Maps any key to the key of the given map entry (for computeIfAbsent reverse lookups). */
public final class EntryValueMapper implements Function {
    public final Map.Entry entry;

    public EntryValueMapper(Map.Entry entry) {
        this.entry = entry;
    }

    @Override
    public Object apply(Object key) {
        return entry.getKey();
    }
}
