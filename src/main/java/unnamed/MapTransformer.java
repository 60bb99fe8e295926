package unnamed;

import io.opentelemetry.context.Context;

/** A value that stores itself in a tracing context, returning the context that holds it. */
public interface MapTransformer {
    Context transform(Context builder);
}
