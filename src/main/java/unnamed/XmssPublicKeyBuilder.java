package unnamed;

/** The parts of an XMSS public key being put together: its parameters and either seed and root or the whole encoding. */
public final class XmssPublicKeyBuilder {
    public final XmssParameters params;
    public byte[] publicSeed;
    public byte[] root;
    public byte[] publicKey;

    public XmssPublicKeyBuilder(XmssParameters params) {
        this.params = params;
    }
}
