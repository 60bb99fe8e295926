/*
 * A Supplier2 that returns a new ReadableCollection on every get call.
 */
package unnamed;

public final class ObjectSupplier implements Supplier2 {
    @Override
    public final Object get() {
        return new ReadableCollection();
    }
}
