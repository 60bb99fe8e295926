package unnamed;

/** Public key of two byte arrays with its parameter set. */
public final class SplitKey extends TwoPartPublicKey {
    public SplitKey(Object params, byte[] part1, byte[] part2) {
        super(params, part1, part2);
    }
}
