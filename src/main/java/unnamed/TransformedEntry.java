/*
 * A read-only Map.Entry view. The key passes straight through, and the value is recomputed by the
 * EntryTransformer from the wrapped entry's current key and value on every getValue call.
 */
package unnamed;

import com.google.common.collect.Maps.EntryTransformer;

import java.util.Map;

public final class TransformedEntry extends ListEntryBase {
    public final Map.Entry entry;
    public final EntryTransformer transformer;

    public TransformedEntry(Map.Entry entry, EntryTransformer entryTransformer) {
        super(0);
        this.entry = entry;
        this.transformer = entryTransformer;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        Map.Entry entry = this.entry;
        return this.transformer.transformEntry(entry.getKey(), entry.getValue());
    }
}
