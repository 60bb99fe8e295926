package unnamed;

/** A Falcon public key (keyInfo) with its algorithm name; its hash is that of the key bytes. */
public final class FalconPublicKey {
    public PublicKeyInfo keyInfo;
    public String algorithm;

    @Override
    public final int hashCode() {
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(this.keyInfo.keyBytes));
    }
}
