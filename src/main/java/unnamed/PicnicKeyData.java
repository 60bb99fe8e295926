package unnamed;

/** Picnic private key: its encoding with its parameter set. */
public final class PicnicKeyData extends KeyDataPrivateKey {
    public PicnicKeyData(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
