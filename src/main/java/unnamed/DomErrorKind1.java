package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 abort, 1 constraint, 2 encoding.
 */
public final class DomErrorKind1 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_ABORT_ERROR",
            "androidx.credentials.TYPE_CONSTRAINT_ERROR",
            "androidx.credentials.TYPE_ENCODING_ERROR"};

    public DomErrorKind1(int code) {
        super(TYPES[code]);
    }
}
