package unnamed;

/** Code-based public key of two parts with its row and column counts; params is the digest name. */
public final class PqcPublicKey extends Payload {
    public final byte[] part1;
    public final byte[] part2;
    public final byte[] encoded;
    public final RankedPublicKey.Spec spec;

    public PqcPublicKey(Object params, byte[] part1, byte[] part2, byte[] encoded, RankedPublicKey.Spec spec) {
        super(params, false);
        this.part1 = ViewDialogUtils.cloneBytes(part1);
        this.part2 = ViewDialogUtils.cloneBytes(part2);
        this.encoded = ViewDialogUtils.cloneBytes(encoded);
        this.spec = spec;
    }

    /** The key's full encoding (a copy). */
    public byte[] encode() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
