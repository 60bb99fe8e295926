package unnamed;

import java.util.Arrays;

/** CBOR byte string item (major type 2). */
public final class CborByteString extends CborValue {
    public final ByteArrayValue value;

    public CborByteString(ByteArrayValue value) {
        this.value = value;
    }

    @Override
    public int getMajorType() {
        return CborValue.majorTypeOf((byte) 64);
    }

    private byte[] encodedContent() {
        return value.bytes;
    }

    /** Ordered as canonical CBOR keys: by major type, then by length, then bytewise. */
    @Override
    public int compareTo(Object o) {
        CborValue other = (CborValue) o;
        if (getMajorType() != other.getMajorType()) {
            return getMajorType() - other.getMajorType();
        }
        byte[] mine = encodedContent();
        byte[] theirs = ((CborByteString) other).encodedContent();
        if (mine.length != theirs.length) {
            return mine.length - theirs.length;
        }
        for (int i = 0; i < mine.length; i++) {
            if (mine[i] != theirs[i]) {
                return (mine[i] & 0xFF) - (theirs[i] & 0xFF);
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CborByteString && value.equals(((CborByteString) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {getMajorType(), value});
    }

    private String hex() {
        StringBuilder sb = new StringBuilder();
        for (byte x : value.bytes) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "h'" + hex() + "'";
    }
}
