package unnamed;

/** Unchecked wrapper for a record that failed to decode while iterating. */
public final class RecordParseException extends RuntimeException {
    public RecordParseException(Throwable cause) {
        super(cause);
    }
}
