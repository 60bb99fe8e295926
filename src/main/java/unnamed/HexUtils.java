/*
 * Converts between byte arrays and hexadecimal text through one shared codec built once in the
 * static initializer. decode passes the whole string to the codec and rewraps any failure as a
 * HexDecodeException that keeps the original exception as its cause. encode does its own table
 * lookup from the codec's context array and wraps failures the same way.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public abstract class HexUtils {
    public static final CloudCredentialStore codec;

    static {
        CloudCredentialStore hexCodec = new CloudCredentialStore(3);
        codec = hexCodec;
    }

    public static byte[] decode(String hex) {
        try {
            byte[] decoded = codec.hexToBytes(hex, hex.length());
            return decoded;
        } catch (Exception ex) {
            HexDecodeException hexDecodeException = new HexDecodeException("exception decoding Hex string: " + ex.getMessage());
            hexDecodeException.cause = ex;
            throw hexDecodeException;
        }
    }

    /**
     * Each input byte becomes two table entries, processed in chunks of at most 36 bytes. A zero
     * or negative length returns an empty array. For example, 0xAB gives value 171, which looks up
     * entries 10 and 11.
     */
    public static byte[] encode(byte[] data, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CloudCredentialStore codec2 = codec;
            if (length >= 0) {
                // Holds one chunk's output: two output bytes for each of up to 36 input bytes.
                byte[] buffer = new byte[72];
                int offset = 0;
                int remaining = length;
                while (remaining > 0) {
                    int chunk = Math.min(36, remaining);
                    int end = offset + chunk;
                    int bufferIndex = 0;
                    int index = offset;
                    while (index < end) {
                        // Masking with 255 maps negative bytes into 0..255, so both nibble indexes
                        // fall in 0..15.
                        int value = data[index] & 255;
                        int i = bufferIndex + 1;
                        byte[] bArr = (byte[]) codec2.context;
                        buffer[bufferIndex] = bArr[value >>> 4];
                        buffer[i] = bArr[value & 15];
                        index++;
                        bufferIndex = i + 1;
                    }
                    out.write(buffer, 0, bufferIndex);
                    remaining -= chunk;
                    offset = end;
                }
            }
            byte[] byteArray = out.toByteArray();
            return byteArray;
        } catch (Exception ex) {
            ChainedIllegalStateException ise = new ChainedIllegalStateException("exception encoding Hex string: " + ex.getMessage());
            ise.cause = ex;
            throw ise;
        }
    }
}
