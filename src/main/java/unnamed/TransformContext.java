package unnamed;

import com.google.common.collect.Maps;

/**
 * The entry transformer a transformed multimap applies to each of its values.
 */
public class TransformContext {
    public final Maps.EntryTransformer symbol;

    public TransformContext(Maps.EntryTransformer symbol) {
        this.symbol = symbol;
    }
}
