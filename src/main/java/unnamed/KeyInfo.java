package unnamed;

/** Parameter set of an EncodedPublicKey; level (8 to 10) sizes the public key. */
public final class KeyInfo extends ParameterSet {
    public final int level;

    public KeyInfo(String name, int level, ObjectIdentifier oid) {
        super(name, AlgorithmOids.encodedPublicKeyOids, oid);
        this.level = level;
    }
}
