package unnamed;

public interface Supplier2 {
    /**
     * Returns an untyped Object, with no type parameter.
     */
    Object get();
}
