/*
 * Holds the content bytes of an ASN.1 OCTET STRING and compares and hashes them by value, so any
 * two such values with the same bytes are equal, whatever their subclass.
 */
package unnamed;

import java.util.Arrays;

/** Base of the ASN.1 OCTET STRING values: the content bytes. */
public abstract class OctetStringBase extends EncodablePrimitive {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public final byte[] contents;

    protected OctetStringBase(byte[] contents) {
        if (contents == null) {
            throw new NullPointerException("'contents' cannot be null");
        }
        this.contents = contents;
    }

    @Override
    public boolean isEqualTo(AbstractValue other) {
        return other instanceof OctetStringBase && Arrays.equals(contents, ((OctetStringBase) other).contents);
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that isEqualTo compares, so equal values always hash alike.
        return Arrays.hashCode(contents);
    }
}
