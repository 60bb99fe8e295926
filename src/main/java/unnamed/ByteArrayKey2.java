/*
 * Hash-map key over the first length bytes of an array: the hash is computed once at construction,
 * and equality compares lengths, then bytes one by one.
 */
package unnamed;

public final class ByteArrayKey2 {
    public final byte[] data;
    public final int hash;
    public final int length;

    public ByteArrayKey2(byte[] bytes, int i) {
        this.data = bytes;
        this.length = i;
        int h;
        if (bytes == null) {
            h = 0;
        } else {
            // Seeded with length + 1 and folded from the last byte to the first; for bytes {1} and
            // length 1: h = 2, then 2 * 257 = 514, XOR 1 = 515. A null array hashes to 0.
            h = i + 1;
            while (true) {
                i--;
                if (i < 0) {
                    break;
                }
                h = h * 257;
                h ^= bytes[i];
            }
        }
        this.hash = h;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (!(obj instanceof ByteArrayKey2)) {
            return false;
        }
        ByteArrayKey2 other = (ByteArrayKey2) obj;
        byte[] otherData = other.data;
        int otherLength = other.length;
        int ownLength = this.length;
        if (ownLength != otherLength) {
            return false;
        }
        int index = 0;
        while (true) {
            if (index >= ownLength) {
                break;
            } else if (this.data[index] != otherData[index]) {
                equal = false;
                break;
            } else {
                index++;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
