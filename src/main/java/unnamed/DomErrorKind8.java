package unnamed;

/**
 * A web-authentication DOM error type, chosen by code: 0 invalid state, 1 opt out, 2 read only, 3 syntax.
 */
public final class DomErrorKind8 extends NamedEntry {

    private static final String[] TYPES = {
            "androidx.credentials.TYPE_INVALID_STATE_ERROR",
            "androidx.credentials.TYPE_OPT_OUT_ERROR",
            "androidx.credentials.TYPE_READ_ONLY_ERROR",
            "androidx.credentials.TYPE_SYNTAX_ERROR"};

    public DomErrorKind8(int code) {
        super(TYPES[code]);
    }
}
