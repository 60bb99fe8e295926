/*
 * Declares a codec that transforms arrays by mode, takes input through update and writes output at
 * an offset.
 */
package unnamed;

public interface ByteCodec
{
    int cryptic(int mode, byte[] inputArray, byte[] outputArray);

    void update(byte[] input);

    int readInto(byte[] out, int outOffset) throws CodecException;
}
