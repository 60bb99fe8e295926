package unnamed;

import java.io.IOException;

/**
 * Encodes bytes as characters of an alphabet; a subclass encodes the whole chunks of a block and
 * hands the tail to encodeChunk, which pads it to a whole chunk when a padding character is set.
 */
public abstract class BaseEncoder {
    public final EncodingAlphabet alphabet;
    public final Character paddingChar;

    public BaseEncoder(EncodingAlphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    public abstract void encodeBlock(StringBuilder target, byte[] data, int byteCount) throws IOException;

    /** Encodes length bytes from offset (less than one chunk), zero bits filling the last character. */
    public void encodeChunk(StringBuilder target, byte[] data, int offset, int length) throws IOException {
        int bitsPerChar = alphabet.bitsPerChar;
        long buffer = 0;
        for (int i = 0; i < length; i++) {
            buffer = buffer << 8 | (data[offset + i] & 255);
        }
        int totalBits = length * 8;
        int charCount = (totalBits + bitsPerChar - 1) / bitsPerChar;
        buffer <<= charCount * bitsPerChar - totalBits;
        for (int i = charCount - 1; i >= 0; i--) {
            target.append(alphabet.chars[(int) (buffer >>> (i * bitsPerChar)) & alphabet.mask]);
        }
        if (paddingChar != null) {
            for (int i = charCount; i < alphabet.charsPerChunk; i++) {
                target.append(paddingChar.charValue());
            }
        }
    }
}
