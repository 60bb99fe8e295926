package unnamed;

/**
 * Callback that takes two values at once and returns nothing.
 */
public interface PairConsumer {
    void accept(Object first, Object second);

    /** The two values with a label; consumers that take no label get the two values alone. */
    default void accept(Object first, Object second, int label) {
        accept(first, second);
    }
}
