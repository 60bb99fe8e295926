/*
 * Holds a 512-byte buffer with input and output positions, a bit count and a state value.
 */
package unnamed;

public final class BitStreamState {
    public final byte[] buffer = new byte[512];
    public int inputPos;
    public int outputPos;
    public int bitCount;
    public int state;
}
