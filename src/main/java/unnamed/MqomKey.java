package unnamed;

/** Public key of two byte arrays with its parameter set. */
public final class MqomKey extends Payload {
    public final byte[] part1;
    public final byte[] part2;

    public MqomKey(Object params, byte[] part1, byte[] part2) {
        super(params, false);
        this.part1 = ViewDialogUtils.cloneBytes(part1);
        this.part2 = ViewDialogUtils.cloneBytes(part2);
    }
}
