package unnamed;

/** Public key of two byte arrays, with its parameter set (params). */
public abstract class TwoPartPublicKey extends Payload {
    public final byte[] part1;
    public final byte[] part2;

    protected TwoPartPublicKey(Object params, byte[] part1, byte[] part2) {
        super(params, false);
        this.part1 = ViewDialogUtils.cloneBytes(part1);
        this.part2 = ViewDialogUtils.cloneBytes(part2);
    }
}
