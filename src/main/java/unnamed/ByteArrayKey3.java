/*
 * Wraps the encoded key bytes for a parameter set, rejecting any array whose length differs from
 * params.hintOffset before storing it through cloneBytes.
 */
package unnamed;

public final class ByteArrayKey3 extends Payload {
    public final byte[] keyBytes;

    public ByteArrayKey3(HaetaeParameters params, byte[] encoded) {
        super(params, false);

        if(encoded.length != params.hintOffset) {
            Log2.throwIllegalArgument("\'p\' has invalid length");
            throw null;
        }

        this.keyBytes = ViewDialogUtils.cloneBytes(encoded);
    }
}
