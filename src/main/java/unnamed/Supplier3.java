package unnamed;

/** Supplies a value, newly made or shared, on each call. */
public interface Supplier3 {
    Object get();
}
