package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 data clone, 1 network, 2 quota exceeded, 3 timeout.
 */
public final class DomErrorKind2 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_DATA_CLONE_ERROR",
            "androidx.credentials.TYPE_NETWORK_ERROR",
            "androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR",
            "androidx.credentials.TYPE_TIMEOUT_ERROR"};

    public DomErrorKind2(int code) {
        super(TYPES[code]);
    }
}
