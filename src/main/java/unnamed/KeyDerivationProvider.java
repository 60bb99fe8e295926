/*
 * Codec that wraps input in DecoderStream and output in EncoderStream, and builds the property
 * bytes describing an AesEncryptor's key length, header and IV. Two static helpers prepare key
 * material. deriveKey hashes a password and salt over a power-of-two number of SHA-256 rounds, and
 * toUtf16LeBytes turns a char array into little-endian UTF-16 bytes.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyDerivationProvider extends Codec {
    public KeyDerivationProvider(Class[] args) {
        super(args);
    }

    public static byte[] deriveKey(int iterationCount, byte[] salt, byte[] password) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log2.failWithCause("SHA-256 is unsupported by your Java implementation", e);
            return null;
        }
        // An 8-byte little-endian counter is hashed after the password and salt in each round. The
        // inner loop increments it with carry: {-1, 0, …} (255) becomes {0, 1, …} (256).
        byte[] counter = new byte[8];
        // Runs 1L << iterationCount rounds into one digest, e.g. 19 gives 524288 rounds, and
        // returns the 32-byte digest of all of them. If SHA-256 is unavailable, the method returns
        // null after Log2.failWithCause.
        for (long i = 0; i < 1L << iterationCount; i++) {
            digest.update(password);
            digest.update(salt);
            digest.update(counter);
            for (int j = 0; j < 8; j++) {
                if (++counter[j] != 0) {
                    break;
                }
            }
        }
        return digest.digest();
    }

    public static byte[] toUtf16LeBytes(char[] chars) {
        if (chars == null) {
            return null;
        }
        ByteBuffer defaultByte = StandardCharsets.UTF_16LE.encode(CharBuffer.wrap(chars));
        // Uses the buffer's backing array when it has one, otherwise copies the remaining bytes;
        // e.g. "ab" encodes as 61 00 62 00.
        if (defaultByte.hasArray()) {
            return defaultByte.array();
        } else {
            byte[] result = new byte[defaultByte.remaining()];
            defaultByte.get(result);
            return result;
        }
    }

    @Override
    public final InputStream decode(String name, InputStream stream, long size, FolderInfo folderInfo, byte[] defaultByte, int protectionStatus) {
        return new DecoderStream(stream, folderInfo, name, defaultByte);
    }

    @Override
    public final OutputStream openOutput(OutputStream stream, Object encryptor) {
        return new EncoderStream((AesEncryptor) encryptor, stream);
    }

    @Override
    public final byte[] getDefaultBytes(Object baseline5) {
        AesEncryptor aesEncryptor = (AesEncryptor) baseline5;

        // The layout is a flag byte, a length byte, then the header and IV. Example: a 16-byte
        // header, a 16-byte IV and keyLength 19 give byte 0 = 128|64|19 = 211, byte 1 = (15 << 4)
        // | 15 = 255, and 34 bytes in total.
        byte[] encoded = new byte[2 + aesEncryptor.header.length + aesEncryptor.iv.length];
        encoded[0] = (byte) ((aesEncryptor.header.length == 0 ? 0 : 128) |
                (aesEncryptor.iv.length == 0 ? 0 : 64) |
                aesEncryptor.keyLength);

        // Lengths are stored minus one in 4-bit fields, so the header and the IV can each be 1 to
        // 16 bytes. With both empty, the result is two bytes and byte 1 stays 0.
        if (aesEncryptor.header.length != 0 || aesEncryptor.iv.length != 0) {
            encoded[1] = (byte) (((aesEncryptor.header.length == 0 ? 0 : aesEncryptor.header.length - 1) << 4) |
                    (aesEncryptor.iv.length == 0 ? 0 : aesEncryptor.iv.length - 1));
            System.arraycopy(aesEncryptor.header, 0, encoded, 2, aesEncryptor.header.length);
            System.arraycopy(aesEncryptor.iv, 0, encoded, 2 + aesEncryptor.header.length, aesEncryptor.iv.length);
        }

        return encoded;
    }
}
