/*
 * Computes a block-cipher MAC over streamed bytes. init encrypts seedBlock and derives two masks
 * from the result by one-bit left shifts. update and updateByte buffer the input and encrypt a
 * full block only once more input arrives, so the last block stays buffered. doFinal pads a short
 * final block, XORs in the matching mask, encrypts it and copies macSize bytes out. It then clears
 * the buffer and resets the engine so new input can follow without another init.
 */
package unnamed;

public final class IsoMacEngine implements MacFunction {
    public byte[] xorMask;
    public int macSize;
    public byte[] outBlock;
    public byte[] inBuffer;
    public int bufferOffset;
    public byte[] fullBlockMask;
    public byte[] partialBlockMask;
    public BlockCipherMode engine;
    public byte[] seedBlock;

    @Override
    public int getMacSize() {
        return macSize;
    }


    @Override
    public void updateByte(byte in) {
        // The full buffer is flushed only when another byte arrives, so a message ending on a
        // block boundary keeps its last block for doFinal.
        if (bufferOffset == inBuffer.length) {
            engine.processBlock(0, 0, inBuffer, outBlock);
            bufferOffset = 0;
        }
        inBuffer[bufferOffset++] = in;
    }

    @Override
    public void init(CipherParams params) {
        engine.init(true, params);

        byte[] L = new byte[seedBlock.length];
        engine.processBlock(0, 0, seedBlock, L);
        fullBlockMask = padFinalBlock(L);
        partialBlockMask = padFinalBlock(fullBlockMask);

        for (int i = 0; i < inBuffer.length; i++) {
            inBuffer[i] = 0;
        }

        bufferOffset = 0;

        engine.reset();
    }

    @Override
    public int doFinal(byte[] out) {
        int outLength = macSize;
        byte[] inBuf = inBuffer;
        BlockCipherMode cipher = engine;
        int blockSize = cipher.underlying.getBlockSize();
        byte[] finalMixer;
        // Example with 16-byte blocks and bufferOffset 5: byte 5 becomes 0x80, bytes 6 to 15
        // become 0, and partialBlockMask is used. A full buffer takes fullBlockMask with no
        // padding.
        if (bufferOffset == blockSize) {
            finalMixer = fullBlockMask;
        } else {
            inBuffer[bufferOffset] = (byte) 0x80;
            bufferOffset++;
            int i = bufferOffset;
            while (i < inBuffer.length) {
                inBuffer[i] = 0;
                i++;
            }
            finalMixer = partialBlockMask;
        }
        for (int i = 0; i < outBlock.length; i++) {
            inBuffer[i] ^= finalMixer[i];
        }

        cipher.processBlock(0, 0, inBuffer, outBlock);
        System.arraycopy(outBlock, 0, out, 0, outLength);

        for (int i = 0; i < inBuf.length; i++) {
            inBuf[i] = 0;
        }

        bufferOffset = 0;
        cipher.reset();
        return outLength;
    }


    public byte[] padFinalBlock(byte[] src) {
        // Left shift the content of the buffer by one bit
        byte[] out = new byte[src.length];
        int carry = 0;
        for (int i = src.length; --i >= 0; ) {
            int next = src[i] & 0xff;
            out[i] = (byte) ((next << 1) | carry);
            carry = (next >>> 7) & 1;
        }

        // If the most significant bit was set before shifting, then conditionally
        // XOR the last three bytes of the output with the constant in xorMask.
        int mask = ((-carry) & 0xff);
        // mask is 0xff when the shifted-out top bit was 1 and 0 otherwise, so xorMask bytes 1 to 3
        // are folded in only in the first case.
        out[src.length - 3] ^= xorMask[1] & mask;
        out[src.length - 2] ^= xorMask[2] & mask;
        out[src.length - 1] ^= xorMask[3] & mask;

        return out;
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        if (len >= 0) {
            byte[] outBlock = this.outBlock;
            byte[] inBuffer = this.inBuffer;
            BlockCipherMode engine = this.engine;

            int blockSize = engine.underlying.getBlockSize();

            int gapLen = blockSize - bufferOffset;

            // A len equal to gapLen does not trigger processing, so that block stays buffered.
            // Example: blockSize 16, bufferOffset 10 and len 30 fill the gap with 6 bytes, encrypt
            // that block, encrypt one more 16-byte block read from in, and buffer the last 8.
            if (len > gapLen) {
                System.arraycopy(in, inOff, inBuffer, bufferOffset, gapLen);

                engine.processBlock(0, 0, inBuffer, outBlock);

                bufferOffset = 0;
                len -= gapLen;
                inOff += gapLen;

                while (len > blockSize) {
                    engine.processBlock(inOff, 0, in, outBlock);

                    len -= blockSize;
                    inOff += blockSize;
                }
            }

            System.arraycopy(in, inOff, inBuffer, bufferOffset, len);

            bufferOffset += len;
        } else {
            // A negative len only reaches Log2.error; no buffer state changes.
            Log2.error("Can't have a negative input length!");
        }
    }
}
