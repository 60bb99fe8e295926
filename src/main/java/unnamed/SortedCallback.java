package unnamed;

/** Marks key parameters whose subclasses supply the callbacks of their own scheme. */
public interface SortedCallback {
}
