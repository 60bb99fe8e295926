package unnamed;

/**
 * Reads the system clock reference (SCR, 90 kHz) of an MPEG program stream pack header. The
 * buffer is positioned just after the pack start code and its position is left unchanged.
 */
public final class ScrReader {
    private ScrReader() {
    }

    /** The SCR base, or -9223372036854775807 (time unset) when fewer than 9 bytes are left or a marker bit is wrong. */
    public static long readScrValue(PacketBuffer buffer) {
        if (buffer.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] b = new byte[9];
        System.arraycopy(buffer.data, buffer.position, b, 0, 9);
        // Marker bits: 01xxx1xx, xxxxx1xx, xxxxx1xx, xxxxxxx1 and, after the mux rate, xxxxxx11.
        if ((b[0] & 0xC4) != 0x44 || (b[2] & 0x04) != 0x04 || (b[4] & 0x04) != 0x04
                || (b[5] & 0x01) != 0x01 || (b[8] & 0x03) != 0x03) {
            return -9223372036854775807L;
        }
        return ((b[0] & 0x38L) >> 3) << 30
                | (b[0] & 0x03L) << 28
                | (b[1] & 0xFFL) << 20
                | ((b[2] & 0xF8L) >> 3) << 15
                | (b[2] & 0x03L) << 13
                | (b[3] & 0xFFL) << 5
                | (b[4] & 0xF8L) >> 3;
    }
}
