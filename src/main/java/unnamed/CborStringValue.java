package unnamed;

import java.util.Arrays;

/**
 * A CBOR byte or text string item. Ordered as canonical CBOR keys: by major type, then by the
 * length of the encoded content, then bytewise.
 */
public abstract class CborStringValue extends CborValue {
    /** The content bytes as encoded (UTF-8 for text). */
    public abstract byte[] encodedContent();

    @Override
    public int compareTo(Object o) {
        CborValue other = (CborValue) o;
        if (getMajorType() != other.getMajorType()) {
            return getMajorType() - other.getMajorType();
        }
        byte[] mine = encodedContent();
        byte[] theirs = ((CborStringValue) other).encodedContent();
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
        return o != null && o.getClass() == getClass() && compareTo(o) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encodedContent()) * 31 + getMajorType();
    }
}
