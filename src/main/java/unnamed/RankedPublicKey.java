package unnamed;

/** Code-based public key of two parts with its rank; params is the digest name. */
public final class RankedPublicKey extends TwoPartPublicKey {
    public final byte[] encoded;
    public final Spec spec;

    public RankedPublicKey(Object params, byte[] part1, byte[] part2, byte[] encoded, Spec spec) {
        super(params, part1, part2);
        this.encoded = encoded;
        this.spec = spec;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }

    /** Code dimensions of the key. */
    public static final class Spec {
        public final int rank;
        public final int rows;
        public final int cols;

        public Spec(int rank, int rows, int cols) {
            this.rank = rank;
            this.rows = rows;
            this.cols = cols;
        }
    }
}
