package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.Map;

/** Maps an entry to the entry whose value is the transformer's result for it. */
public final class EntryMapper implements Function {
    public final Maps.EntryTransformer transformer;

    public EntryMapper(Maps.EntryTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public Object apply(Object entry) {
        return new TransformedEntry((Map.Entry) entry, transformer);
    }
}
