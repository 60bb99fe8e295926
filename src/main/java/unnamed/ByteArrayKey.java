/*
 * Value key built from an int type, a byte array and an offset and length into it. Equality and
 * hashing use all four parts.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {
    public final int type;
    public final byte[] data;
    public final int offset;
    public final int length;

    /**
     * Arguments come in the order type, offset, length, array. The array is stored as given.
     */
    public ByteArrayKey(int i, int i2, int i3, byte[] bArr) {
        this.type = i;
        this.data = bArr;
        this.offset = i2;
        this.length = i3;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ByteArrayKey.class != obj.getClass()) {
            return false;
        }
        ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
        // Arrays.equals compares every element of both whole arrays, not just the offset and
        // length range.
        return this.type == byteArrayKey.type && this.offset == byteArrayKey.offset && this.length == byteArrayKey.length && Arrays.equals(this.data, byteArrayKey.data);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return ((((Arrays.hashCode(this.data) + (this.type * 31)) * 31) + this.offset) * 31) + this.length;
    }
}
