package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 in use attribute, 1 not readable, 2 security.
 */
public final class DomErrorKind5 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR",
            "androidx.credentials.TYPE_NOT_READABLE_ERROR",
            "androidx.credentials.TYPE_SECURITY_ERROR"};

    public DomErrorKind5(int code) {
        super(TYPES[code]);
    }
}
