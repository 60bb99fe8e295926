/*
 * Keeps tables that map hashes of the 2-, 3- and 4-byte prefixes at a buffer position to the last
 * position recorded for them. updateHashes computes the three slots for the bytes at pos, and
 * recordPosition stores a position in those slots. recordPosition therefore must follow
 * updateHashes for the same position.
 */
package unnamed;

public final class LzMatchFinder {
    public static final int[] crcTable;

    public final int[] hash2Table;
    public final int[] hash3Table;
    public final int[] hash4Table;
    public final int cyclicSize;
    public final int hash4Size;

    public int hash2Value = 0;
    public int hash3Value = 0;
    public int hash4Value = 0;

    static {
        crcTable = new int[256];
        // Each entry comes from shifting the byte value right eight times and XORing in the
        // constant whenever the low bit was set.
        for (int i = 0; i < 256; ++i) {
            int crc = i;
            for (int bit = 0; bit < 8; ++bit) {
                if ((crc & 1) != 0) {
                    crc = crc >>> 1 ^ -306674912;
                } else {
                    crc >>>= 1;
                }
            }
            crcTable[i] = crc;
        }
    }

    public LzMatchFinder(int historySize, ArrayPool arrayFactory) {
        hash2Table = arrayFactory.allocateInts(1024, true);
        hash3Table = arrayFactory.allocateInts(65536, true);
        // Round the history size up to a power of two minus one, at least 0xFFFF
        int mask = historySize - 1;
        // For example, historySize 100000 gives mask 99999, which spreads to 131071 and is then
        // shifted to 65535, so cyclicSize is 65536; a mask above 2^24 is halved once more.
        mask |= mask >>> 1;
        mask |= mask >>> 2;
        mask |= mask >>> 4;
        mask = (mask | mask >>> 8) >>> 1 | 65535;
        if (mask > 16777216) {
            mask >>>= 1;
        }
        this.cyclicSize = mask + 1;
        this.hash4Table = arrayFactory.allocateInts(this.cyclicSize, true);
        this.hash4Size = mask;
    }

    public final void updateHashes(byte[] buffer, int pos) {
        // Reads four bytes starting at pos, so pos + 3 must lie within the buffer.
        int crc = crcTable[buffer[pos] & 255] ^ buffer[pos + 1] & 255;
        hash2Value = crc & 1023;
        crc ^= (buffer[pos + 2] & 255) << 8;
        hash3Value = crc & 65535;
        hash4Value = ((crc ^ (crcTable[buffer[pos + 3] & 255] << 5)) & hash4Size);
    }

    public final void recordPosition(int pos) {
        hash2Table[hash2Value] = pos;
        hash3Table[hash3Value] = pos;
        hash4Table[hash4Value] = pos;
    }
}
