package unnamed;

/**
 * The invalid-node-type DOM error type.
 */
public final class DomErrorKind7 extends NamedEntry {

    public DomErrorKind7() {
        super("androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR");
    }
}
