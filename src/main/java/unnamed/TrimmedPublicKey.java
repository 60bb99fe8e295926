package unnamed;

/** Public key whose encoding carries one leading byte before the key bytes (dropped by the decoder). */
public final class TrimmedPublicKey extends Payload {
    public final byte[] keyBytes;

    public TrimmedPublicKey(TrimmedKeyParameters parameters, byte[] keyBytes) {
        super(parameters, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
