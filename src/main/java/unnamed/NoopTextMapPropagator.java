/*
 * TextMapPropagator that carries no data. extract returns the incoming context, inject writes
 * nothing, and fields reports an empty list. A single shared INSTANCE is provided.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.ContextStorage;
import io.opentelemetry.context.propagation.TextMapGetter;
import io.opentelemetry.context.propagation.TextMapPropagator;
import io.opentelemetry.context.propagation.TextMapSetter;

public final class NoopTextMapPropagator implements TextMapPropagator {
    public static final NoopTextMapPropagator INSTANCE = new NoopTextMapPropagator();

    /**
     * Ignores the carrier and returns the given context, or the root context when it is null.
     */
    @Override
    public final <C> Context extract(Context context, C carrier, TextMapGetter<C> getter) {
        if (context == null) {
            // ContextStorage.get() is fetched and null-checked through getClass before falling
            // back to Context.root().
            ContextStorage.get().getClass();
            context = Context.root();
        }
        return context;
    }

    @Override
    public final <C> void inject(Context context, C carrier, TextMapSetter<C> setter) {
    }

    @Override
    public final Collection<String> fields() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final String toString() {
        return "NoopTextMapPropagator";
    }
}
