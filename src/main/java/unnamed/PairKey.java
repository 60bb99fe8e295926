package unnamed;

/** Two-part public key. */
public final class PairKey extends Payload {
    public final Parts pair;

    public PairKey(Object params, Parts pair) {
        super(params, false);
        this.pair = pair;
    }

    /** The two byte arrays of the key. */
    public static final class Parts {
        public final Object key;
        public final Object value;

        public Parts(Object key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
