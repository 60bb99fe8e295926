package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 invalid modification, 1 transaction inactive.
 */
public final class DomErrorKind6 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR",
            "androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR"};

    public DomErrorKind6(int code) {
        super(TYPES[code]);
    }
}
