package unnamed;

/**
 * The parts of an XMSS^MT public key being put together: its parameters and either the public
 * seed (signatureBytes) and root (keyBytes), or the whole encoding (encodedBytes).
 */
public final class XmssMtPublicKeyBuilder {
    public final XmssParams params;
    public byte[] signatureBytes;
    public byte[] keyBytes;
    public byte[] encodedBytes;

    public XmssMtPublicKeyBuilder(XmssParams params) {
        this.params = params;
    }
}
