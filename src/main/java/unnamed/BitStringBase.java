package unnamed;

import java.util.Arrays;

/** Base of the ASN.1 BIT STRING values: the content octets, the pad-bit count first, then the data. */
public abstract class BitStringBase extends EncodablePrimitive {
    public final byte[] contents;

    protected BitStringBase(byte[] contents) {
        if (contents == null || contents.length == 0) {
            throw new IllegalArgumentException("a bit string needs at least its pad-bit count");
        }
        this.contents = contents;
    }

    /** The number of unused bits in the last data byte. */
    public final int padBits() {
        return contents[0] & 0xff;
    }

    @Override
    public boolean isEqualTo(AbstractValue other) {
        return other instanceof BitStringBase && Arrays.equals(contents, ((BitStringBase) other).contents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(contents);
    }
}
