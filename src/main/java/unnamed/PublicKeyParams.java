package unnamed;

/** Parameter set of a PublicKeyHolder; keyLength is the public key length in bytes. */
public final class PublicKeyParams extends ParameterSet {
    public final int keyLength;

    public PublicKeyParams(String name, int keyLength, ObjectIdentifier oid) {
        super(name, AlgorithmOids.publicKeyHolderOids, oid);
        this.keyLength = keyLength;
    }
}
