package unnamed;

import java.util.Arrays;

/**
 * The part of an LZMA encoder's model its price calculations read: for each coder state and
 * position state, the probability that a match rather than a literal comes next. posMask keeps the
 * pb low bits of a position.
 */
public final class LzmaEncoderCore {
    /** Coder states; see NfcSettings. */
    public static final int STATES = 12;

    public final int posMask;
    public final short[][] matchProbs;

    public LzmaEncoderCore(int pb) {
        this.posMask = (1 << pb) - 1;
        this.matchProbs = new short[STATES][1 << pb];
        for (short[] probs : matchProbs) {
            // 1024 of 2048: both outcomes start equally likely.
            Arrays.fill(probs, (short) 1024);
        }
    }
}
