/*
 * Supplier3 whose get always throws IllegalStateException and never yields a value.
 */
package unnamed;

public final class ThrowingProvider implements Supplier3 {

    @Override
    public final Object get() {
        throw new IllegalStateException();
    }
}
