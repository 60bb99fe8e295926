package unnamed;

/**
 * A request registered with a holder's two indexes (ListenerHolder.register): by key.primary and
 * by the value held in key.secondary.
 */
public final class RequestEntry {
    /** The two identities a request is found by. */
    public static final class Key {
        public final Object primary;
        public final ResultHolder secondary;

        public Key(Object primary, ResultHolder secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public final Key key;

    public RequestEntry(Key key) {
        this.key = key;
    }
}
