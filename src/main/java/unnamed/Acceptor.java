package unnamed;

/**
 * A consumer of one value. Implementers give the consuming step under one of the two names the
 * callers use, accept or invoke_2; each name calls the other, so a call under either reaches it.
 */
public interface Acceptor {
    default void accept(Object value) {
        invoke_2(value);
    }

    default void invoke_2(Object value) {
        accept(value);
    }
}
