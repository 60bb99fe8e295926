package unnamed;

import org.bouncycastle.crypto.Mac;

/**
 * A counter-mode KDF (KDFCTR) over a MAC: each block is MAC(prefix || counter || suffix), the
 * counter being the big-endian number of the block, from 1. position counts the bytes taken so far;
 * at most maxBytes may be taken.
 */
public final class CounterKdfState {
    public final Mac prf;
    public final byte[] prefix;
    public final byte[] suffix;
    public final byte[] counter;
    public final byte[] block;
    public final int blockSize;
    public final int maxBytes;
    public int position;

    public CounterKdfState(Mac prf, byte[] prefix, byte[] suffix, int counterBytes) {
        this.prf = prf;
        this.prefix = prefix;
        this.suffix = suffix;
        this.counter = new byte[counterBytes];
        this.blockSize = prf.getMacSize();
        this.block = new byte[blockSize];
        long limit = counterBytes >= 4 ? Integer.MAX_VALUE : ((1L << (8 * counterBytes)) - 1) * blockSize;
        this.maxBytes = (int) Math.min(limit, Integer.MAX_VALUE);
    }

    /** Computes the block that position falls in. */
    public void nextBlock() {
        int number = position / blockSize + 1;
        for (int i = counter.length - 1, shift = 0; i >= 0; i--, shift += 8) {
            counter[i] = (byte) (number >>> shift);
        }
        prf.update(prefix, 0, prefix.length);
        prf.update(counter, 0, counter.length);
        prf.update(suffix, 0, suffix.length);
        prf.doFinal(block, 0);
    }
}
