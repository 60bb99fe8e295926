package unnamed;

import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.digests.LongDigest;
import org.bouncycastle.util.Memoable;

/**
 * Base of the SHA-512 family digest with its chaining words in state0..state7. The compression
 * runs in bcprov's engine; finish() leaves the result words in state0..state7 for the subclass to
 * write out. Also usable as a plain bcprov Digest (update, doFinal, getDigestSize).
 */
public abstract class Digest implements ExtendedDigest, Memoable {
    public long state0, state1, state2, state3, state4, state5, state6, state7;
    public LongDigest engine;

    protected Digest() {
        engine = LongWordDigest.newEngine(getDigestLength());
    }

    protected Digest(Digest source) {
        copyIn(source);
    }

    public abstract String getAlgorithm();

    public abstract int getDigestLength();

    public abstract int finishInto(byte[] output, int outputOffset);

    public abstract Memoable copy();

    public abstract void restoreFrom(Memoable other);

    @Override
    public void reset(Memoable other) {
        restoreFrom(other);
    }

    protected void copyIn(Digest source) {
        engine = (LongDigest) source.engine.copy();
        state0 = source.state0; state1 = source.state1; state2 = source.state2; state3 = source.state3;
        state4 = source.state4; state5 = source.state5; state6 = source.state6; state7 = source.state7;
    }

    @Override
    public String getAlgorithmName() {
        return getAlgorithm();
    }

    @Override
    public int getDigestSize() {
        return getDigestLength();
    }

    @Override
    public int getByteLength() {
        return engine.getByteLength();
    }

    @Override
    public void update(byte in) {
        engine.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        engine.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        return finishInto(out, outOff);
    }

    /** Completes the hash; state0..state7 then hold the result words. */
    public void finish() {
        byte[] out = new byte[64];
        engine.doFinal(out, 0);
        long[] words = new long[8];
        for (int i = 0; i < 8; i++) {
            words[i] = org.bouncycastle.util.Pack.bigEndianToLong(out, i * 8);
        }
        state0 = words[0]; state1 = words[1]; state2 = words[2]; state3 = words[3];
        state4 = words[4]; state5 = words[5]; state6 = words[6]; state7 = words[7];
    }

    @Override
    public void reset() {
        engine.reset();
        state0 = state1 = state2 = state3 = state4 = state5 = state6 = state7 = 0L;
    }
}
