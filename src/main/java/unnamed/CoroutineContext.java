package unnamed;

/**
 * An indexed set of context elements, each under its own CoroutineKey. Null stands for the empty
 * context in the results of get and minusKey.
 */
public interface CoroutineContext {
    /** The element under key (typed as the caller needs it), or null. */
    <E extends CoroutineContext> E get(CoroutineKey key);

    Object fold(Object initial, ValueVisitor operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(CoroutineKey key);
}
