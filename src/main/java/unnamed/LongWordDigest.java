package unnamed;

import org.bouncycastle.crypto.digests.LongDigest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.util.Memoable;

/**
 * Base of the 64-bit word digests (SHA-384, SHA-512). The compression runs in bcprov's engine,
 * chosen by the digest length; finish() leaves the result in H1..H8 as big-endian words, which
 * the subclass writes out.
 */
public abstract class LongWordDigest implements ExtendedDigest, Memoable {
    public long H1, H2, H3, H4, H5, H6, H7, H8;
    public LongDigest engine;

    protected LongWordDigest() {
        engine = newEngine(getDigestLength());
    }

    protected LongWordDigest(LongWordDigest source) {
        copyIn(source);
    }

    static LongDigest newEngine(int length) {
        return length == 48 ? new SHA384Digest() : new SHA512Digest();
    }

    public abstract String getAlgorithmName();

    public abstract int getDigestLength();

    public abstract int doFinal(byte[] output, int outOff);

    public abstract Memoable copy();

    public abstract void copyFrom(Memoable other);

    @Override
    public void reset(Memoable other) {
        copyFrom(other);
    }

    @Override
    public int getDigestSize() {
        return getDigestLength();
    }

    protected void copyIn(LongWordDigest source) {
        engine = (LongDigest) source.engine.copy();
        H1 = source.H1; H2 = source.H2; H3 = source.H3; H4 = source.H4;
        H5 = source.H5; H6 = source.H6; H7 = source.H7; H8 = source.H8;
    }

    public void update(byte in) {
        engine.update(in);
    }

    public void update(byte[] in, int inOff, int len) {
        engine.update(in, inOff, len);
    }

    public int getByteLength() {
        return engine.getByteLength();
    }

    /** Completes the hash; H1..H8 then hold the result words (unused ones stay 0). */
    public void finish() {
        byte[] out = new byte[64];
        engine.doFinal(out, 0);
        long[] words = new long[8];
        for (int i = 0; i < 8; i++) {
            words[i] = org.bouncycastle.util.Pack.bigEndianToLong(out, i * 8);
        }
        H1 = words[0]; H2 = words[1]; H3 = words[2]; H4 = words[3];
        H5 = words[4]; H6 = words[5]; H7 = words[6]; H8 = words[7];
    }

    public void reset() {
        engine.reset();
        H1 = H2 = H3 = H4 = H5 = H6 = H7 = H8 = 0L;
    }
}
