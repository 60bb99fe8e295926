package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/** Makes a new counter at 0 for a map key that has none. */
public final class AtomicIntegerFactory implements Function<Object, AtomicInteger> {
    @Override
    public final AtomicInteger apply(Object key) {
        return new AtomicInteger();
    }
}
