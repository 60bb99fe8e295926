package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** CBOR text string item (major type 3). */
public final class CborText extends CborValue {
    public final String value;

    public CborText(String value) {
        this.value = value;
    }

    @Override
    public int getMajorType() {
        return CborValue.majorTypeOf((byte) 96);
    }

    private byte[] encodedContent() {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** Ordered as canonical CBOR keys: by major type, then by encoded (UTF-8) length, then bytewise. */
    @Override
    public int compareTo(Object o) {
        CborValue other = (CborValue) o;
        if (getMajorType() != other.getMajorType()) {
            return getMajorType() - other.getMajorType();
        }
        byte[] mine = encodedContent();
        byte[] theirs = ((CborText) other).encodedContent();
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
        return o instanceof CborText && value.equals(((CborText) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {getMajorType(), value});
    }

    @Override
    public String toString() {
        return "\"" + value + "\"";
    }
}
