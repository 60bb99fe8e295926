/*
 * Defines a fixed table of named parameter sets and derives a public key size in bytes from them.
 * Each set pairs a security level with a field size, a chunk size and equal counts of variables
 * and equations. The constants are immutable, and publicKeySize is the only computation; it reads
 * securityBits, fieldBits, chunkBits and numEquations.
 */
package unnamed;

public final class Mqom2Parameters {

    /**
     * In these names, cat1, cat3 and cat5 carry 128, 192 and 256 security bits, and gf2, gf16 and
     * gf256 carry 1, 4 and 8 field bits. The fast sets use 8 chunk bits. Each r3 and r5 pair has
     * identical numbers, so only the name tells the two apart.
     */
    public static final Mqom2Parameters CAT1_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf2-fast-r3", 128, 1, 8, 160, 160);
    public static final Mqom2Parameters CAT1_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf2-fast-r5", 128, 1, 8, 160, 160);
    public static final Mqom2Parameters CAT1_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf16-fast-r3", 128, 4, 8, 56, 56);
    public static final Mqom2Parameters CAT1_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf16-fast-r5", 128, 4, 8, 56, 56);
    public static final Mqom2Parameters CAT1_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat1-gf256-fast-r3", 128, 8, 8, 48, 48);
    public static final Mqom2Parameters CAT1_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat1-gf256-fast-r5", 128, 8, 8, 48, 48);
    public static final Mqom2Parameters CAT3_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf2-fast-r3", 192, 1, 8, 240, 240);
    public static final Mqom2Parameters CAT3_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf2-fast-r5", 192, 1, 8, 240, 240);
    public static final Mqom2Parameters CAT3_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf16-fast-r3", 192, 4, 8, 84, 84);
    public static final Mqom2Parameters CAT3_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf16-fast-r5", 192, 4, 8, 84, 84);
    public static final Mqom2Parameters CAT3_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat3-gf256-fast-r3", 192, 8, 8, 72, 72);
    public static final Mqom2Parameters CAT3_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat3-gf256-fast-r5", 192, 8, 8, 72, 72);
    public static final Mqom2Parameters CAT5_GF2_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf2-fast-r3", 256, 1, 8, 320, 320);
    public static final Mqom2Parameters CAT5_GF2_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf2-fast-r5", 256, 1, 8, 320, 320);
    public static final Mqom2Parameters CAT5_GF16_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf16-fast-r3", 256, 4, 8, 116, 116);
    public static final Mqom2Parameters CAT5_GF16_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf16-fast-r5", 256, 4, 8, 116, 116);
    public static final Mqom2Parameters CAT5_GF256_FAST_R3 = new Mqom2Parameters("mqom2-cat5-gf256-fast-r3", 256, 8, 8, 96, 96);
    public static final Mqom2Parameters CAT5_GF256_FAST_R5 = new Mqom2Parameters("mqom2-cat5-gf256-fast-r5", 256, 8, 8, 96, 96);
    /**
     * The short sets repeat the fast table with chunkBits raised to 16, and every other number
     * stays the same.
     */
    public static final Mqom2Parameters CAT1_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf2-short-r3", 128, 1, 16, 160, 160);
    public static final Mqom2Parameters CAT1_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf2-short-r5", 128, 1, 16, 160, 160);
    public static final Mqom2Parameters CAT1_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf16-short-r3", 128, 4, 16, 56, 56);
    public static final Mqom2Parameters CAT1_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf16-short-r5", 128, 4, 16, 56, 56);
    public static final Mqom2Parameters CAT1_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat1-gf256-short-r3", 128, 8, 16, 48, 48);
    public static final Mqom2Parameters CAT1_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat1-gf256-short-r5", 128, 8, 16, 48, 48);
    public static final Mqom2Parameters CAT3_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf2-short-r3", 192, 1, 16, 240, 240);
    public static final Mqom2Parameters CAT3_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf2-short-r5", 192, 1, 16, 240, 240);
    public static final Mqom2Parameters CAT3_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf16-short-r3", 192, 4, 16, 84, 84);
    public static final Mqom2Parameters CAT3_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf16-short-r5", 192, 4, 16, 84, 84);
    public static final Mqom2Parameters CAT3_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat3-gf256-short-r3", 192, 8, 16, 72, 72);
    public static final Mqom2Parameters CAT3_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat3-gf256-short-r5", 192, 8, 16, 72, 72);
    public static final Mqom2Parameters CAT5_GF2_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf2-short-r3", 256, 1, 16, 320, 320);
    public static final Mqom2Parameters CAT5_GF2_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf2-short-r5", 256, 1, 16, 320, 320);
    public static final Mqom2Parameters CAT5_GF16_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf16-short-r3", 256, 4, 16, 116, 116);
    public static final Mqom2Parameters CAT5_GF16_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf16-short-r5", 256, 4, 16, 116, 116);
    public static final Mqom2Parameters CAT5_GF256_SHORT_R3 = new Mqom2Parameters("mqom2-cat5-gf256-short-r3", 256, 8, 16, 96, 96);
    public static final Mqom2Parameters CAT5_GF256_SHORT_R5 = new Mqom2Parameters("mqom2-cat5-gf256-short-r5", 256, 8, 16, 96, 96);
    public final String name;
    public final int securityBits;
    public final int fieldBits;
    /**
     * Must be at least fieldBits; otherwise chunkBits / fieldBits becomes zero and publicKeySize
     * throws ArithmeticException.
     */
    public final int chunkBits;
    /**
     * Equals numEquations in every constant, and publicKeySize never reads it.
     */
    public final int numVariables;
    public final int numEquations;

    public Mqom2Parameters(String name, int securityBits, int fieldBits, int chunkBits, int numVariables, int numEquations) {
        this.name = name;
        this.securityBits = securityBits;
        this.fieldBits = fieldBits;
        this.chunkBits = chunkBits;
        this.numVariables = numVariables;
        this.numEquations = numEquations;
    }

    /**
     * Adds 2 * securityBits / 8 bytes to the equation data, which is packed chunkBits / fieldBits
     * elements per chunk at chunkBits / 8 bytes per chunk. For cat1-gf16-fast: 2 * 128 / 8 = 32,
     * then 8 / 4 = 2 elements per chunk, 56 / 2 = 28 chunks and 28 * 8 / 8 = 28 bytes, for 60 in
     * total. The short variant gives 56 / 4 = 14 chunks of 2 bytes, which is again 28, so the
     * total is also 60.
     */
    public final int publicKeySize() {
        // Multiplying before the last / 8 keeps the byte count exact. numEquations divides evenly
        // in every listed set, so the second term equals numEquations * fieldBits / 8. A count
        // that did not divide evenly would be truncated to whole chunks.
        return (2 * securityBits / 8) + (numEquations / (chunkBits / fieldBits)) * chunkBits / 8;
    }
}
