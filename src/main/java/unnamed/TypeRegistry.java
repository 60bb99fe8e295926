package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeRegistry {
    /**
     * A shared fallback descriptor typed as Object throughout, with one binding and default client
     * options.
     */
    public static final TypeDescriptor EMPTY_TYPE = new TypeDescriptor(Object.class, Object.class, Object.class,
        Collections.singletonList(new TypeBinding(Object.class, Object.class, Object.class, Collections.emptyList(),
        new ClientOptions(), null)), null);

    public final LinkedTable cache = new LinkedTable(0);
    public final AtomicReference<Object> cachedValue = new AtomicReference<Object>();
}
