/*
 * Read-only key/value collection that can store itself in an OpenTelemetry Context under a fixed
 * key; isEmpty derives from size.
 */
package unnamed;

import io.opentelemetry.context.Context;

import java.util.function.BiConsumer;

public interface EntryCollection extends MapTransformer {

    int size();

    void forEach(BiConsumer consumer);

    String getEntryValue(String key);

    @Override
    default Context transform(Context builder) {
        return builder.with(AppHelpers.baggageKey, this);
    }

    default boolean isEmpty() {
        return this.size() == 0;
    }
}
