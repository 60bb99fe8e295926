/*
 * Collects plaintext into blocks of the cipher's size and passes only whole blocks to a
 * CipherOutputStream over the encryptor's cipher. A trailing partial block reaches the cipher only
 * at close, with a zero-filled tail.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Encrypts a 7z AES-256 coder stream with the encryptor's CBC cipher. Input is collected into whole
 * 16-byte blocks; a partial last block is padded with zeros on close.
 */
public final class EncoderStream extends OutputStream {
    public final javax.crypto.CipherOutputStream cipherOutputStream;
    public final int cipherBlockSize;
    public final byte[] cipherBlockBuffer;
    public int count;

    public EncoderStream(AesEncryptor encryptor, OutputStream out) {
        this.cipherOutputStream = new javax.crypto.CipherOutputStream(out, encryptor.cipher);
        this.cipherBlockSize = encryptor.cipher.getBlockSize();
        this.cipherBlockBuffer = new byte[cipherBlockSize];
    }

    @Override
    public final void write(int b) throws IOException {
        cipherBlockBuffer[count++] = (byte) b;
        if (count == cipherBlockSize) {
            flushBuffer();
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        // gap is how much of the input fits into the block buffer. With block 16, count 10 and len
        // 40: 6 bytes fill the buffer and it is flushed, 32 whole bytes go straight to the cipher,
        // and the last 2 are buffered by the recursive call.
        int gap = len + count > cipherBlockSize ? cipherBlockSize - count : len;
        System.arraycopy(b, off, cipherBlockBuffer, count, gap);
        count += gap;
        if (count == cipherBlockSize) {
            flushBuffer();
            if (len - gap >= cipherBlockSize) {
                int whole = ((len - gap) / cipherBlockSize) * cipherBlockSize;
                cipherOutputStream.write(b, off + gap, whole);
                gap += whole;
            }
            write(b, off + gap, len - gap);
        }
    }

    /**
     * Zeroing after each flush keeps the unused tail of the buffer zero, which close relies on for
     * padding.
     */
    public final void flushBuffer() throws IOException {
        cipherOutputStream.write(cipherBlockBuffer);
        count = 0;
        Arrays.fill(cipherBlockBuffer, (byte) 0);
    }

    @Override
    public final void flush() throws IOException {
        cipherOutputStream.flush();
    }

    @Override
    public final void close() throws IOException {
        // count bytes of real data are followed by zeros up to the full block.
        if (count > 0) {
            cipherOutputStream.write(cipherBlockBuffer);
        }
        cipherOutputStream.close();
    }
}
