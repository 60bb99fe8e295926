package unnamed;

/** Base of the decoder's checked errors; subclasses only add a distinct type. */
public class BaseError extends Exception {
    public BaseError() {
    }

    public BaseError(Throwable cause) {
        super(cause);
    }
}
