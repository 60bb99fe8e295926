/*
 * Holds a private key taken from the start of buf; length must equal (11 << (effectiveBits - 5)) +
 * 8, e.g. 96 bytes when effectiveBits is 8.
 */
package unnamed;

public final class RawPrivateKeyParams
    extends Payload
{
    public final byte[] key;

    public RawPrivateKeyParams(
        KeyParameterSet parameters,
        byte[] buf,
        int length)
    {
        super(parameters, true);

        if (length != (11 << (parameters.effectiveBits - 5)) + 8)
        {
            Log2.illegalArgument("'len' does not match private key size");
            throw null;
        }

        this.key = ViewDialogUtils.copyByteRange(buf, 0, length);
    }
}
