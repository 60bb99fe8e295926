/*
 * Runs a block processor over several consecutive fixed-size blocks, handing each block to
 * processBlock and summing the byte counts it returns.
 */
package unnamed;

public abstract class BlockTransform implements BlockProcessor
{
    public final int processBlocks(byte[] in, int inOff, final int blockCount, final byte[] out, final int outOff) {
        final int blockSize = this.getBlockSize();
        // Example: 3 blocks of 16 bytes give a length of 48, which is the size of the copy taken
        // below.
        final int length = blockCount * blockSize;
        // Work from a copy when input and output share one buffer
        if (in == out) {
            in = new byte[length];
            System.arraycopy(out, inOff, in, 0, length);
            inOff = 0;
        }
        int written = 0;
        for (int i = 0; i != blockCount; i++) {
            // Output moves forward by whatever processBlock reports, while input always moves
            // forward by exactly one blockSize per block.
            written += this.processBlock(inOff, outOff + written, in, out);
            inOff += blockSize;
        }
        return written;
    }
}
