package unnamed;

/** A received SMB2 message has a command this client does not handle. */
public final class UnsupportedCommandException extends RuntimeException {
    public UnsupportedCommandException(String message) {
        super(message);
    }
}
