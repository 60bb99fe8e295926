package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

/**
 * Transforms the values of one key: each value goes through the transformer with that key.
 */
public final class SymbolEntry implements Function {
    public final Maps.EntryTransformer transformer;
    public final Object key;

    public SymbolEntry(Maps.EntryTransformer transformer, Object key) {
        this.transformer = transformer;
        this.key = key;
    }

    @Override
    public Object apply(Object value) {
        return transformer.transformEntry(key, value);
    }
}
