package unnamed;

/**
 * Computes its delegate's value on the first get() and returns that value from then on.
 */
public final class MemoizedSupplier implements Supplier3 {

    private volatile Supplier3 delegate;
    private Object value;

    public MemoizedSupplier(Supplier3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (delegate != null) {
            synchronized (this) {
                Supplier3 current = delegate;
                if (current != null) {
                    value = current.get();
                    // The delegate is dropped so it can be collected once the value is known.
                    delegate = null;
                }
            }
        }
        return value;
    }
}
