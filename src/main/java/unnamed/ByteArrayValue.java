package unnamed;

import java.util.Arrays;

/** An immutable byte string (the array is kept as given; callers pass a private copy). */
public final class ByteArrayValue {
    public final byte[] bytes;

    public ByteArrayValue(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Fails unless 0 <= from <= to <= length. */
    public static void checkRange(int from, int to, int length) {
        if (from < 0 || to < from || to > length) {
            throw new IndexOutOfBoundsException("range [" + from + ", " + to + ") out of bounds for length " + length);
        }
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArrayValue && Arrays.equals(bytes, ((ByteArrayValue) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
