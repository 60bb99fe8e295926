package unnamed;

/** Code-based public key of two parts with its rank; params is the digest name. */
public final class RankedPublicKey extends Payload {
    public final byte[] part1;
    public final byte[] part2;
    public final byte[] encoded;
    public final Spec spec;

    public RankedPublicKey(Object params, byte[] part1, byte[] part2, byte[] encoded, Spec spec) {
        super(params, false);
        this.part1 = ViewDialogUtils.cloneBytes(part1);
        this.part2 = ViewDialogUtils.cloneBytes(part2);
        this.encoded = ViewDialogUtils.cloneBytes(encoded);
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
