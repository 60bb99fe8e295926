/*
 * Unchecked exception built either from a message or from a wrapped cause.
 */
package unnamed;

public final class ChainedRuntimeException extends RuntimeException {
    public ChainedRuntimeException(String s) {
        super(s);
    }

    public ChainedRuntimeException(Throwable t) {
        super(t);
    }
}
