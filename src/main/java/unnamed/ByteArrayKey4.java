/*
 * Key object that pairs a byte array with an int index. equals needs the same index and
 * Arrays.equals contents, so equal bytes held in different arrays still match, and hashCode XORs
 * the array hash with the index.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey4 {

    public final byte[] bytes;
    public final int index;

    public ByteArrayKey4(byte[] array, int start) {
        this.bytes = ViewDialogUtils.cloneBytes(array);
        this.index = start;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey4)) {
            return false;
        }
        ByteArrayKey4 wrapper = (ByteArrayKey4) obj;
        return wrapper.index == this.index && Arrays.equals(this.bytes, wrapper.bytes);
    }

    @Override
    public final int hashCode() {
        return ViewDialogUtils.hashBytes(this.bytes) ^ this.index;
    }
}
