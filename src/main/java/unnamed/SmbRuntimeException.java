package unnamed;

/** An SMB client failure that is not a server status (setup, encoding). */
public class SmbRuntimeException extends RuntimeException {
    public SmbRuntimeException(String message) {
        super(message);
    }

    public SmbRuntimeException(Throwable cause) {
        super(cause);
    }
}
