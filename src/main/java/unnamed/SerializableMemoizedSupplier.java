package unnamed;

import java.io.Serializable;

/**
 * Computes its serializable delegate's value on the first get() and returns that value from then
 * on; it stays serializable.
 */
public final class SerializableMemoizedSupplier implements Supplier3, Serializable {

    private static final long serialVersionUID = 0L;

    private final Supplier3 delegate;
    private transient volatile boolean initialized;
    private transient Object value;

    public SerializableMemoizedSupplier(Supplier3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
