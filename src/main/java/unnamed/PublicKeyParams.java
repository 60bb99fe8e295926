package unnamed;

/** Parameter set of a PublicKeyHolder; keyLength is the public key length in bytes. */
public final class PublicKeyParams {
    public final String name;
    public final int keyLength;

    /** Registers the set's algorithm identifier in AlgorithmOids.publicKeyHolderOids. */
    public PublicKeyParams(String name, int keyLength, ObjectIdentifier oid) {
        this.name = name;
        this.keyLength = keyLength;
        AlgorithmOids.publicKeyHolderOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
