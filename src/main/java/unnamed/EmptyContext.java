/*
 * The neutral element of coroutine context combination: a lookup finds nothing, a fold returns its
 * seed, and adding another context yields that context.
 */
package unnamed;

/**
 * The coroutine context that holds no element.
 */
public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <E extends CoroutineContext> E get(CoroutineKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, ValueVisitor operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Returning the argument itself makes plus(c) give back c with no wrapper around it.
        return context;
    }

    @Override
    public CoroutineContext minusKey(CoroutineKey key) {
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
