package unnamed;

/** AlgorithmOids under the name the private key encoder (ViewDialogUtils.toPrivateKeyInfo) uses. */
public final class KeyEncoder extends AlgorithmOids {
    private KeyEncoder() {
    }
}
