/*
 * Transforms a buffer in place in chunks of up to 16 bytes. Each chunk first passes through
 * cipher.process. Then counterBlock is advanced for the current counter and encrypted by keyStream
 * into keyStreamBlock, which is XORed over the chunk.
 */
package unnamed;

public final class CtrCipher implements ByteSource2 {
    public CipherStream cipher;
    public BlockEncryptor keyStream;
    public byte[] counterBlock;
    public int counter;
    public byte[] keyStreamBlock;

    @Override
    public int readInto(byte[] buffer, int offset, int length) {
        final byte[] inOff = keyStreamBlock;
        final byte[] out = counterBlock;

        final int end = offset + length;
        for (int i = offset; i < end; i += 16) {
            // Example: offset 0 and length 40 give chunks of 16, 16 and 8 bytes.
            int blockSize = i + 16 <= end ? 16 : end - i;

            cipher.process(buffer, i, blockSize);

            NameUtils.incrementCounter(out, counter);

            keyStream.encryptBlock(out, inOff);

            for (int j = 0; j < blockSize; j++) {
                buffer[i + j] ^= inOff[j];
            }

            counter++;
        }

        return length;
    }
}
