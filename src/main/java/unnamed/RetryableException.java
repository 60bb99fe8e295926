/*
 * Signals a failure whose retryable flag tells the catcher whether repeating the operation is
 * allowed.
 */
package unnamed;

public final class RetryableException extends Exception {
    public final boolean retryable;

    public RetryableException(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }
}
