/*
 * ZIP extra field that packs a 15-bit alignment and a padding flag, held in the top bit, into one
 * little-endian 2-byte value. The payload is that value followed by dataLength zero bytes.
 * readFrom parses the value and counts the remaining bytes as dataLength without keeping them.
 */
package unnamed;

import org.apache.commons.compress.utils.ByteUtils;

import java.util.zip.ZipException;

public final class ResourceAlignmentExtraField implements ZipStreamSource {
    public static final HeaderId HEADER_ID = new HeaderId(41246); // 0xA11E

    public boolean hasPadding;
    public int dataLength;
    public short alignment;

    // ZipStreamSource
    @Override
    public final byte[] getChecksum() {
        // For example, alignment 4 with padding gives 32768 | 4 = 32772, written as the bytes
        // 0x04, 0x80.
        int e = (this.hasPadding ? 32768 : 0) | this.alignment;
        byte[] bArr = new byte[2];
        ByteUtils.toLittleEndian(bArr, e, 0, 2);
        return bArr;
    }

    @Override
    public final HeaderId getHeader() {
        return HEADER_ID;
    }

    @Override
    public final HeaderId getBody() {
        return new HeaderId(2 + this.dataLength);
    }

    @Override
    public final byte[] getPayload() {
        byte[] bArr = new byte[2 + this.dataLength];
        ByteUtils.toLittleEndian(bArr, this.alignment | (this.hasPadding ? 32768 : 0), 0, 2);
        return bArr;
    }

    @Override
    public final void readFrom(byte[] buffer, int offset, int length) throws ZipException {
        // At least the 2-byte packed value is required.
        if (length < 2) {
            throw new ZipException("Too short content for ResourceAlignmentExtraField (0xa11e): " + length);
        }
        int i2 = (int) ByteUtils.fromLittleEndian(buffer, offset, 2);
        // The low 15 bits give the alignment, from 0 to 32767, and bit 15 gives the padding flag.
        this.alignment = (short) (i2 & 32767);
        this.hasPadding = (i2 & 32768) != 0;
        // The trailing bytes are only counted. getPayload recreates them as zeros.
        this.dataLength = length - 2;
    }

    @Override
    public final HeaderId getTrailer() {
        return new HeaderId(2);
    }
}
