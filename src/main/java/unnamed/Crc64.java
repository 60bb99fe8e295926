/*
 * Computes a CRC-64 for the XZ Check interface. update folds input into the running crc four bytes
 * at a time through the precomputed tables, then handles any leftover bytes one at a time. finish
 * inverts the state, emits it as eight bytes and resets it. The static block fills every table
 * once, at class load.
 */
package unnamed;

import org.tukaani.xz.check.Check;

import java.lang.reflect.Array;

public final class Crc64 extends Check {
    /**
     * Running state starts as all ones, and finish puts it back to that value.
     */
    public long crc = -1L;

    // Slicing-by-4 lookup tables for the reflected CRC-64 polynomial.
    public static final long[][] tables = (long[][]) Array.newInstance(Long.TYPE, 4, 256);

    @Override // org.tukaani.xz.check.Check
    public final byte[] finish() {
        long value = ~this.crc;
        byte[] bytes = new byte[8];
        // Least significant byte first, so the eight bytes are little-endian.
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >>> 8);
        bytes[2] = (byte) (value >>> 16);
        bytes[3] = (byte) (value >>> 24);
        bytes[4] = (byte) (value >>> 32);
        bytes[5] = (byte) (value >>> 40);
        bytes[6] = (byte) (value >>> 48);
        bytes[7] = (byte) (value >>> 56);
        // Resetting here lets the same instance checksum another stream without a new object.
        this.crc = -1L;
        return bytes;
    }

    @Override // org.tukaani.xz.check.Check
    public final void update(byte[] bytes, int i, int i2) {
        int i3 = i + i2;
        // Last start index that still has four whole bytes; for i=0 and i2=10, the four-byte loop
        // runs at 0 and 4 and the tail loop takes bytes 8 and 9.
        int i4 = i3 - 3;
        while (i < i4) {
            long j = this.crc;
            int i5 = (int) j;
            // The first byte goes through tables[3] because three more bytes of shifting follow
            // it, and the fourth byte goes through tables[0].
            this.crc = (j >>> 32) ^ ((((tables[3][(i5 & 255) ^ (bytes[i] & 255)] ^ tables[2][((i5 >>> 8) & 255) ^ (bytes[i + 1] & 255)]) ^ tables[1][((i5 >>> 16) & 255) ^ (bytes[i + 2] & 255)]) ^ tables[0][((i5 >>> 24) & 255) ^ (bytes[i + 3] & 255)]));
            i += 4;
        }
        while (i < i3) {
            long[] table = tables[0];
            long j2 = bytes[i];
            long j3 = this.crc;
            // Plain byte-at-a-time step for the remaining zero to three bytes.
            this.crc = (j3 >>> 8) ^ table[(int) (((j2 & 255) ^ j3) & 255)];
            i++;
        }
    }

    static {
        for (int i = 0; i < 4; i++) {
            for (int i2 = 0; i2 < 256; i2++) {
                // tables[0][b] shifts b through eight bits; each later table shifts the previous
                // entry eight bits further, so tables[k][b] is b followed by k zero bytes.
                long value = i == 0 ? i2 : tables[i - 1][i2];
                for (int i3 = 0; i3 < 8; i3++) {
                    if ((value & 1) == 1) {
                        value = 0xc96c5795d7870f42L ^ (value >>> 1);
                    } else {
                        value >>>= 1;
                    }
                }
                tables[i][i2] = value;
            }
        }
    }
}
