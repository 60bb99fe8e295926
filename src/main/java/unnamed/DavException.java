package unnamed;

/**
 * A failed WebDAV request. statusCode is the client's error code: 1 unauthorized, 2 forbidden,
 * 3 not found, 4 method not allowed, 5 conflict, 6 precondition failed, 7 locked, 8 insufficient
 * storage, 9 TLS failure, 10 timeout, 11 network failure, 12 protocol error, 13 server error.
 */
public final class DavException extends RuntimeException {
    public final int statusCode;

    public DavException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public DavException(int statusCode, Throwable cause, String message) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
