package unnamed;

/**
 * The characters of a base-2^n encoding, one for each n-bit value: 64 characters give 6 bits per
 * character, and a whole chunk of 3 bytes takes 4 characters.
 */
public final class EncodingAlphabet {
    public final String name;
    public final char[] chars;
    public final int bitsPerChar;
    public final int mask;
    /** Characters in the smallest run that ends on a byte boundary. */
    public final int charsPerChunk;

    public EncodingAlphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
        this.bitsPerChar = Integer.numberOfTrailingZeros(chars.length);
        this.mask = chars.length - 1;
        int bits = bitsPerChar;
        while (bits % 8 != 0) {
            bits += bitsPerChar;
        }
        this.charsPerChunk = bits / bitsPerChar;
    }

    @Override
    public String toString() {
        return name;
    }
}
