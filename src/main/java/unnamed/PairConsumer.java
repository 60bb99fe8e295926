package unnamed;

/**
 * Callback that takes two values at once and returns nothing.
 */
public interface PairConsumer {
    void accept(Object first, Object second);
}
