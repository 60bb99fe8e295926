package unnamed;

public final class SecretKeyHolder
    extends Payload
{
    public final byte[] sk;

    public SecretKeyHolder(HqcParameters parameters, byte[] sk)
    {
        super(parameters);

        // Rejects any key whose length differs from the parameter set's secret key length, its k
        // (2321 bytes for hqc-128: the 2241-byte public key plus 80).
        if (sk.length != parameters.k)
        {
            Log2.throwIllegalArgument("'sk' has invalid length");
            throw null;
        }

        this.sk = ViewDialogUtils.cloneBytes(sk);
    }
}
