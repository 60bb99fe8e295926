package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public final class NoopTextMapPropagator implements o45 {
    public static final NoopTextMapPropagator INSTANCE = new NoopTextMapPropagator();

    /**
     * Ignores the carrier and returns the given context, or gk.b when it is null.
     */
    @Override
    public final gk a(gk context, HashMap carrier, n45 getter) {
        if (context == null) {
            zj2.b.getClass();
            context = gk.b;
        }
        return context;
    }

    /**
     * Writes nothing into the carrier.
     */
    @Override
    public final void b(gk context, HashMap carrier, p45 setter) {
    }

    /**
     * Returns the shared immutable empty list.
     */
    @Override
    public final Collection c() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final String toString() {
        return "NoopTextMapPropagator";
    }
}
