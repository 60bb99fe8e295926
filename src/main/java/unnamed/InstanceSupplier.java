/*
 * Supplier3 whose get always returns the SuppliedInstance given to its constructor.
 */
package unnamed;

public final class InstanceSupplier implements Supplier3 {
    public final SuppliedInstance value;

    public InstanceSupplier(SuppliedInstance value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
