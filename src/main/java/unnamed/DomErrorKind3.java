package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 data, 1 namespace, 2 operation.
 */
public final class DomErrorKind3 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_DATA_ERROR",
            "androidx.credentials.TYPE_NAMESPACE_ERROR",
            "androidx.credentials.TYPE_OPERATION_ERROR"};

    public DomErrorKind3(int code) {
        super(TYPES[code]);
    }
}
