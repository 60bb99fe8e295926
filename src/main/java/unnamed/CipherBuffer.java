/*
 * Holds buffered bytes for a block cipher and finishes them in one of two ways, always leaving the
 * buffer state reset. doFinalWithPadding runs the whole blocks through cipher and hands any
 * unaligned tail to engine, while doFinalWithoutPadding processes the full buffer array. Both read
 * buffer and bufferedLength, which the caller fills beforehand, and clearBuffer wipes them
 * afterwards.
 */
package unnamed;

public final class CipherBuffer
{
    public boolean closed = false;
    public boolean paddingEnabled;
    public BlockTransform cipher;
    public ErrorSymbol engine;
    public boolean initialized;
    public int bufferedLength;
    public byte[] buffer;

    public final int doFinalWithPadding(byte[] outputBuffer, int outputOffset)
    {
        int outputLength;
        byte[] bufferCopy = buffer;
        BlockTransform transform = cipher;
        try
        {
            // The count of buffered bytes, checked against the space left in the output before
            // anything is written.
            int blockSize = this.bufferedLength;
            if(outputOffset + blockSize > outputBuffer.length)
            {
                throw new OutputLengthException("output buffer too short for doFinal()");
            } else
            {
                outputLength = 0;
                if(blockSize != 0)
                {
                    int processedLength = 0;
                    if(transform != null)
                    {
                        // Integer division keeps only whole blocks. For example, 20 buffered bytes
                        // with a 16-byte block give one block, and processedLength becomes 16,
                        // leaving a 4-byte tail.
                        int blockCount = blockSize / transform.getBlockSize();
                        outputLength = transform.processBlocks(buffer, 0, blockCount, outputBuffer, outputOffset);
                        processedLength = blockCount * transform.getBlockSize();
                    }
                    // A tail remains only when the buffered count is not a multiple of the block
                    // size, or when there is no cipher and processedLength stays 0.
                    if(bufferedLength != processedLength)
                    {
                        if(!this.paddingEnabled)
                        {
                            throw new CryptoException("data not block size aligned");
                        } else
                        {
                            engine.processBlock(processedLength, processedLength, bufferCopy, bufferCopy);
                            // The tail bytes follow the block output, so the returned length
                            // covers both parts, for example 16 + 4 = 20.
                            System.arraycopy(bufferCopy, processedLength, outputBuffer, outputOffset + outputLength, bufferedLength - processedLength);
                            outputLength = (bufferedLength - processedLength) + outputLength;
                            bufferedLength = 0;
                        }
                    }
                }
            }
        } finally
        {
            // Runs on success and on every exception, so buffered data is zeroed even when doFinal
            // fails.
            clearBuffer();
        }
        return outputLength;
    }

    public final int doFinalWithoutPadding(byte[] outputBuffer, int outputOffset)
    {
        byte[] bufferCopy = buffer;
        // Reset before processing. This path works on the whole array, so it does not read the
        // count.
        bufferedLength = 0;
        BlockTransform transform = cipher;
        if(transform != null)
        {
            // The block count comes from buffer.length rather than bufferedLength, so every full
            // block in the array is processed.
            return transform.processBlocks(bufferCopy, 0, bufferCopy.length / transform.getBlockSize(), outputBuffer, outputOffset);
        } else
        {
            engine.processBlock(0, outputOffset, bufferCopy, outputBuffer);
            return 8;
        }
    }

    public final void clearBuffer()
    {
        byte[] bufferCopy = buffer;
        int bufferedLengthCopy = 0;
        while(true)
        {
            // Zeroes every byte of the array, not just the buffered part, then sets the count to
            // 0.
            if(bufferedLengthCopy >= bufferCopy.length)
            {
                break;
            }
            bufferCopy[bufferedLengthCopy] = 0;
            bufferedLengthCopy++;
        }
        bufferedLength = 0;
    }
}
