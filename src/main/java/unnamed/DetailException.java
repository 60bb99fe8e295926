package unnamed;

/** A failure whose message is a prefix followed by the detail it concerns. */
public final class DetailException extends Exception {
    public DetailException(String message) {
        super(message);
    }
}
