/*
 * Growable byte accumulator whose write appends data from offset up to, but not including, limit,
 * and does nothing while enabled is false.
 */
package unnamed;

import java.util.Arrays;

public final class ByteSink2 {

    public static final byte[] START_CODE = new byte[] {0, 0, 1};

    public boolean enabled;
    public int mark;
    public byte[] buffer;
    public int size;

    public final void write(byte[] data, int offset, int limit) {
        if (!enabled) {
            return;
        }
        int newBytes = limit - offset;
        if (buffer.length < size + newBytes) {
            // Grows to twice the needed size, not the current length: 10 bytes held plus 6 new in
            // a 12-byte buffer gives 32.
            buffer = Arrays.copyOf(buffer, (size + newBytes) * 2);
        }
        System.arraycopy(data, offset, buffer, size, newBytes);
        size += newBytes;
    }
}
