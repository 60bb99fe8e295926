package unnamed;

/** Parameter set of an EncodedPublicKey; level (8 to 10) sizes the public key. */
public final class KeyInfo {
    public final String name;
    public final int level;

    /** Registers the set's algorithm identifier in AlgorithmOids.encodedPublicKeyOids. */
    public KeyInfo(String name, int level, ObjectIdentifier oid) {
        this.name = name;
        this.level = level;
        AlgorithmOids.encodedPublicKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
