package unnamed;

/**
 * Big-endian reader over a byte array with a read position.
 */
public final class BitReader2 {

    public final byte[] data;
    public int position;
    public final int limit;

    public BitReader2(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readByte() {
        return data[position++];
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /** Four bytes as an unsigned 32-bit value. */
    public long readLong() {
        return ((long) readUnsignedByte() << 24) | ((long) readUnsignedByte() << 16)
                | ((long) readUnsignedByte() << 8) | readUnsignedByte();
    }

    /**
     * A number coded like a UTF-8 character (up to 7 bytes, as in FLAC frame headers).
     *
     * @throws NumberFormatException when the bytes are not such a coding
     */
    public long readUtf8Number() {
        int length = 0;
        long value = data[position];
        // The number of leading 1 bits of the first byte gives the length.
        for (int j = 7; j >= 0; j--) {
            if ((value & (1 << j)) == 0) {
                if (j < 6) {
                    value &= (1 << j) - 1;
                    length = 7 - j;
                } else if (j == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int x = data[position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            value = (value << 6) | (x & 0x3F);
        }
        position += length;
        return value;
    }
}
