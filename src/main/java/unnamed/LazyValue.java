package unnamed;

/**
 * A value made by its initializer on the first getValue call and kept from then on.
 */
public final class LazyValue {
    private Supplier2 initializer;
    private Object value;

    public LazyValue(Supplier2 initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
