/*
 * Holds the shared fields of a header block: CRC, type byte, flags, size and file position.
 * typeValue turns headerType into a type number by testing HeaderBits.matches in a fixed order.
 * The copy constructor stores the re-encoded form of that number, not the raw source byte.
 */
package unnamed;

public class BaseHeader {
    public static final Logger2 LOGGER = Loggers.forClass(BaseHeader.class);
    public short headCrc = 0;
    public byte headerType = 0;
    public short flags = 0;
    public short headerSize = 0;
    /** Position of block in the file. */
    public long position;

    public BaseHeader(BaseHeader b) {
        flags = b.flags;
        headCrc = b.headCrc;
        headerType = HeaderBits.encode(b.typeValue());
        headerSize = b.headerSize;
        position = b.position;
    }

    public BaseHeader() {
    }

    public final short paddedHeaderSize(boolean a) {
        short s = headerSize;
        // Adds (-s) & 15 bytes to round up to a multiple of 16: 37 becomes 37 + 11 = 48, while 32
        // stays 32. The sum is cast back to short.
        return a ? (short) (s + (~s + 1 & 15)) : s;
    }

    /**
     * Returns the first number, in the order tested below, whose HeaderBits.matches check
     * succeeds, or 0 when none does.
     */
    public final int typeValue() {
        byte b = headerType;
        if (HeaderBits.matches(b, 2)) {
            return 2;
        } else if (HeaderBits.matches(b, 1)) {
            return 1;
        } else if (HeaderBits.matches(b, 3)) {
            return 3;
        } else if (HeaderBits.matches(b, 10)) {
            return 10;
        } else if (HeaderBits.matches(b, 9)) {
            return 9;
        } else if (HeaderBits.matches(b, 6)) {
            return 6;
        } else if (HeaderBits.matches(b, 8)) {
            return 8;
        } else if (HeaderBits.matches(b, 7)) {
            return 7;
        } else if (HeaderBits.matches(b, 4)) {
            return 4;
        } else if (HeaderBits.matches(b, 5)) {
            return 5;
        } else {
            return 0;
        }
    }
}
