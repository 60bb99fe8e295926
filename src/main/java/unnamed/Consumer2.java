package unnamed;

/**
 * A consumer of one value (a listener, a fragment, a result). As with Acceptor, implementers give
 * the step under one of the two names the callers use, accept or invoke_2; each calls the other.
 */
public interface Consumer2 {
    default void accept(Object value) {
        invoke_2(value);
    }

    default void invoke_2(Object value) {
        accept(value);
    }
}
