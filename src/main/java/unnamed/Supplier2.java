package unnamed;

/**
 * Supplies a value under either of two names (get, invoke); an implementation overrides one and
 * the other leads to it.
 */
public interface Supplier2 {
    /**
     * Returns an untyped Object, with no type parameter.
     */
    default Object get() {
        return invoke();
    }

    default Object invoke() {
        return get();
    }
}
