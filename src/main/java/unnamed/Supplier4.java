package unnamed;

/** Produces a value (or performs a step) when invoked. */
public interface Supplier4 {
    Object invoke();
}
