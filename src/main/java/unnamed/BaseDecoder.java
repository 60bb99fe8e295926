package unnamed;

/**
 * Reads the input buffer as a bit stream, most significant bit first: inputPos is the byte and
 * bitPos the bit within it where the next read starts.
 */
public abstract class BaseDecoder {
    /** 32 KiB of input, the most a refill reads. */
    public final byte[] inputBuffer = new byte[1 << 15];
    public int inputPos;
    public int bitPos;

    /** The next 16 bits, without consuming them; reads up to three bytes from inputPos. */
    public final int peekBits() {
        byte[] buffer = inputBuffer;
        int pos = inputPos;
        int word = ((buffer[pos] & 255) << 16) | ((buffer[pos + 1] & 255) << 8) | (buffer[pos + 2] & 255);
        return (word >>> (8 - bitPos)) & 65535;
    }

    /** Consumes count bits. */
    public final void skipBits(int count) {
        count += bitPos;
        inputPos += count >> 3;
        bitPos = count & 7;
    }
}
