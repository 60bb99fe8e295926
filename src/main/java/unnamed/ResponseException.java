package unnamed;

/**
 * A request or response that cannot be served: a body over its size limit, or an HTTP request
 * error carrying the status code to answer with.
 */
public final class ResponseException extends RuntimeException {

    /** Status code of the HTTP answer (0 for a size-limit failure). */
    public final int status;

    public ResponseException() {
        super("Response body exceeds its size limit");
        this.status = 0;
    }

    public ResponseException(int status, String message) {
        super(message);
        this.status = status;
    }
}
