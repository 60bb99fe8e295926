package unnamed;

import org.bouncycastle.util.Memoable;

/**
 * SHA-384 digest built on the 64-bit word digest base.
 */
public final class Sha384Digest
    extends LongWordDigest
{
    /**
     * Standard constructor
     */
    public Sha384Digest()
    {
    }

    /**
     * Copy constructor.
     *
     * @param t the digest to copy from.
     */
    public Sha384Digest(LongWordDigest t)
    {
        super(t);
    }

    @Override
    public final int doFinal(byte[] output, int outOff)
    {
        finish();

        // Only H1..H6 are written. SHA-384 truncates the eight-word state, so output needs 48
        // bytes free from outOff.
        ViewDialogUtils.writeLongBigEndian(outOff, H1, output);
        ViewDialogUtils.writeLongBigEndian(outOff + 8, H2, output);
        ViewDialogUtils.writeLongBigEndian(outOff + 16, H3, output);
        ViewDialogUtils.writeLongBigEndian(outOff + 24, H4, output);
        ViewDialogUtils.writeLongBigEndian(outOff + 32, H5, output);
        ViewDialogUtils.writeLongBigEndian(outOff + 40, H6, output);

        /*
         * reset the chaining variables
         */
        reset();

        // Must equal getDigestLength(): six 8-byte words, 6 * 8 = 48.
        return 48;
    }

    /**
     * reset the chaining variables
     */
    @Override
    public final void reset()
    {
        // The base reset runs first, so these SHA-384 starting words are the values left in
        // H1..H8.
        super.reset();

        /*
         * SHA-384 initial hash value
         */

        H1 = 0xcbbb9d5dc1059ed8L;
        H2 = 0x629a292a367cd507L;
        H3 = 0x9159015a3070dd17L;
        H4 = 0x152fecd8f70e5939L;
        H5 = 0x67332667ffc00b31L;
        H6 = 0x8eb44a8768581511L;
        H7 = 0xdb0c2e0d64f98fa7L;
        H8 = 0x47b5481dbefa4fa4L;
    }

    /**
     * return the algorithm name
     *
     * @return the algorithm name
     */
    @Override
    public final String getAlgorithmName()
    {
        return "SHA-384";
    }

    /**
     * return the size, in bytes, of the digest produced by this message digest.
     *
     * @return the size, in bytes, of the digest produced by this message digest.
     */
    @Override
    public final int getDigestLength()
    {
        return 48;
    }

    @Override
    public final Memoable copy()
    {
        Sha384Digest digest = new Sha384Digest(this);
        MiscUtils.registerDigest(digest);
        CryptoConstraints.check();
        return digest;
    }

    @Override
    public final void copyFrom(Memoable t)
    {
        // Throws ClassCastException unless t is a Sha384Digest.
        copyIn((Sha384Digest)t);
    }
}
