package unnamed;

/**
 * CRC-8 with polynomial x^8 + x^2 + x + 1 (0x07), as used by FLAC frame headers.
 */
public final class CRC {

    public static final int[] crcTable = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            crcTable[i] = crc;
        }
    }

    private CRC() {
    }
}
