package unnamed;

import org.bouncycastle.asn1.ASN1Integer;

/**
 * A decoded ASN.1 value: its tag, the raw content bytes it was read from (null when built from a
 * value) and the value itself (getValue).
 */
public abstract class Asn1Value {
    /** The INTEGER 0 that versioned structures start with. */
    public static final ASN1Integer DEFAULT = new ASN1Integer(0);

    public final Asn1Tag tag;
    public final byte[] raw;

    protected Asn1Value(Asn1Tag tag) {
        this(tag, null);
    }

    protected Asn1Value(Asn1Tag tag, byte[] raw) {
        this.tag = tag;
        this.raw = raw;
    }

    /** The value; a subclass overrides this or copy, which is the same operation under another name. */
    public Object getValue() {
        return copy();
    }

    public Object copy() {
        return getValue();
    }

    /** The value as text. */
    public String valueString() {
        return String.valueOf(getValue());
    }

    @Override
    public String toString() {
        return tag + " " + valueString();
    }
}
