/*
 * Accepts an encoded public key only when its length equals the size its parameter set requires,
 * then keeps a copy of the bytes.
 */
package unnamed;

public final class PublicKeyParameters extends Payload {
    public final byte[] publicKey;

    public PublicKeyParameters(UovParameters parameters, byte[] publicKey) {
        super(parameters, false);
        int length = publicKey.length;
        int mode = parameters.variant;
        int vinegar = parameters.vinegarCount;
        int oil = parameters.oilCount;
        // Expected encoded size for this parameter set
        int expected;
        // Nonzero variant: oil(oil+1)/2 entries of packedLength(oil) bytes plus 16. Variant 0 adds
        // a vinegar triangle and vinegar×oil mixed entries; vinegar 2, oil 1, 1-byte entries give
        // 3 + 2 + 1 = 6.
        if (mode != 0) {
            int entryBytes = parameters.packedLength(oil);
            expected = (oil + 1) * oil / 2 * entryBytes + 16;
        } else {
            int entryBytes = parameters.packedLength(oil);
            int vinegarBlock = (vinegar + 1) * vinegar / 2 * entryBytes;
            int mixedBlock = parameters.packedLength(oil) * vinegar * oil + vinegarBlock;
            int oilEntryBytes = parameters.packedLength(oil);
            expected = (oil + 1) * oil / 2 * oilEntryBytes + mixedBlock;
        }
        if (length != expected) {
            Log2.warn("public key encoding wrong length for ".concat(parameters.name));
            // A wrong length logs a warning and aborts construction with a NullPointerException.
            throw null;
        }
        this.publicKey = ViewDialogUtils.cloneBytes(publicKey);
    }
}
