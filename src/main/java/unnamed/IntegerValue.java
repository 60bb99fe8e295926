package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

/** AsnInteger under the names versioned structures use: the default version 0, fromObject, valueOf. */
public final class IntegerValue extends AsnInteger {
    public static final IntegerValue VERSION_DEFAULT = new IntegerValue(0);

    public IntegerValue(long value) {
        super(value);
    }

    /** The INTEGER obj is or encodes (bcprov's ASN1Integer.getInstance rules). */
    public static IntegerValue fromObject(Object obj) {
        if (obj instanceof IntegerValue) {
            return (IntegerValue) obj;
        }
        BigInteger value = ASN1Integer.getInstance(obj).getValue();
        return new IntegerValue(value.longValueExact());
    }

    public static IntegerValue valueOf(int value) {
        return new IntegerValue(value);
    }

    public int intValue() {
        return intValueExact();
    }
}
