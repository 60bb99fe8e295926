package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 not allowed, 1 wrong document.
 */
public final class DomErrorKind9 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_NOT_ALLOWED_ERROR",
            "androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR"};

    public DomErrorKind9(int code) {
        super(TYPES[code]);
    }
}
