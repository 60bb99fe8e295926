/*
 * Appends ints at limit in the byte order the endianness sets, growing the array as needed.
 */
package unnamed;

import java.util.Arrays;

/** A DataSource that boxes are also written to: writeInt appends at limit. */
public class BoxWriter extends DataSource {
    public BoxWriter() {
        super(new byte[64], false, Endianness.BIG);
    }

    public BoxWriter(byte[] data, boolean readable, Endianness endian) {
        super(data, readable, endian);
    }

    public void writeInt(int value) {
        // Capacity doubles, or grows just enough if that is larger, so a 64-byte array with limit
        // 62 becomes 128.
        if (limit + 4 > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, limit + 4));
        }
        for (int i = 0; i < 4; i++) {
            // Big-endian shifts 24, 16, 8, 0, so 0x01020304 goes out as 01 02 03 04; little-endian
            // reverses that.
            int shift = endian.bigEndian ? 24 - 8 * i : 8 * i;
            data[limit++] = (byte) (value >>> shift);
        }
    }
}
