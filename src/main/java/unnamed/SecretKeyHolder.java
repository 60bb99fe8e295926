package unnamed;

public final class SecretKeyHolder
    extends Payload
{
    public final byte[] sk;

    public SecretKeyHolder(HqcParameters parameters, byte[] sk)
    {
        super(parameters);

        // Rejects any key whose length differs from the parameter set's secret key length.
        if (sk.length != parameters.secretKeyLength)
        {
            Log2.throwIllegalArgument("'sk' has invalid length");
            throw null;
        }

        this.sk = ViewDialogUtils.cloneBytes(sk);
    }
}
