package unnamed;

/** Public key of two byte arrays with its parameter set. */
public final class MqomKey extends TwoPartPublicKey {
    public MqomKey(Object params, byte[] part1, byte[] part2) {
        super(params, part1, part2);
    }
}
