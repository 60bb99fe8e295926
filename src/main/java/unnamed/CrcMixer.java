/*
 * Mixes 12-bit values with carry-less (XOR) arithmetic. carrylessMultiply builds a product bit by
 * bit, reduce folds the wide result back down, and encode chains several multiply and reduce
 * rounds, starting from its input.
 */
package unnamed;

public final class CrcMixer extends ArmInstructions {
    /** Folds the high bits of a carry-less product back into the low bits. */
    public final short reduce(int b) {
        return (short) (b & 0xfff ^ b >>> 12 ^ (0x1ff000 & b) >>> 9 ^ (0xe00000 & b) >>> 18 ^ b >>> 21);
    }
    
    public final short reduceShort(short s) {
        return reduce(ViewDialogUtils.spreadBits(s));
    }

    @Override
    public final short carrylessMultiply(short s, short initMixer) {
        int i;
        // Each set bit i among the low 12 bits of initMixer XORs in s shifted left by i. For
        // example, initMixer 5 gives s ^ (s << 2), and bits above 11 are ignored.
        int product = (initMixer & 1) * s;
        for (i = 1; i < 12; i += 1) {
            product = product ^ ((initMixer & (1 << i)) * s);
        }
        return reduce(product);
    }

    @Override
    public final short encode(short initMixer) {
        // h1 and h2 are reused later in the chain, so the final value depends on the input at
        // three stages.
        short h1 = carrylessMultiply(reduceShort(initMixer), initMixer);
        short h2 = carrylessMultiply(reduceShort(reduceShort(h1)), h1);
        return reduceShort(carrylessMultiply(reduceShort(carrylessMultiply(reduceShort
                (reduceShort(carrylessMultiply(reduceShort(reduceShort(reduceShort(reduceShort
                (h2)))), h2))), h1)), initMixer));
    }
}
