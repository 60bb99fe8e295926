package unnamed;

/** Code-based public key of two parts with its row and column counts; params is the digest name. */
public final class PqcPublicKey extends TwoPartPublicKey {
    public final byte[] encoded;
    public final RankedPublicKey.Spec spec;

    public PqcPublicKey(Object params, byte[] part1, byte[] part2, byte[] encoded, RankedPublicKey.Spec spec) {
        super(params, part1, part2);
        this.encoded = encoded;
        this.spec = spec;
    }

    /** The key's full encoding (a copy). */
    public byte[] encode() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
