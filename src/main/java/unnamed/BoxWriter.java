package unnamed;

import java.util.Arrays;

/** A growable big-endian byte buffer boxes are written to; position is the write position. */
public class BoxWriter {
    public byte[] data;
    public int position;

    public BoxWriter() {
        this.data = new byte[64];
    }

    public void writeInt(int value) {
        if (position + 4 > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, position + 4));
        }
        data[position++] = (byte) (value >>> 24);
        data[position++] = (byte) (value >>> 16);
        data[position++] = (byte) (value >>> 8);
        data[position++] = (byte) value;
    }
}
