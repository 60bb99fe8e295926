package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 hierarchy request, 1 invalid character.
 */
public final class DomErrorKind4 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR",
            "androidx.credentials.TYPE_INVALID_CHARACTER_ERROR"};

    public DomErrorKind4(int code) {
        super(TYPES[code]);
    }
}
