package unnamed;

/** A stream ended in a state its reader cannot accept (for example input left in an inflater). */
public final class StreamException extends Exception {
    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
