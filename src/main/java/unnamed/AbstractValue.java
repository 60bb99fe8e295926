package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Base of the app's ASN.1 values. A subclass gives its DER length and encoding and its value
 * equality; the encode/encodeTo and equalsValue/valueEquals/isEqualTo pairs are the same operation
 * under the names the subclasses use, so a subclass overrides one name of each. Parsing DER bytes
 * is handed to bcprov, and every value is a bcprov ASN1Encodable (its own DER encoding, parsed),
 * so it can go into bcprov's structures (PrivateKeyInfo, SubjectPublicKeyInfo ...).
 */
public abstract class AbstractValue implements ASN1Encodable {
    public abstract boolean isConstructed();

    /** Length of the encoding, with the tag when withTag. */
    public abstract int encodedLength(boolean withTag);

    public void encode(StreamAdapter out, boolean withTag) {
        encodeTo(out, withTag);
    }

    public void encodeTo(StreamAdapter out, boolean withTag) {
        encode(out, withTag);
    }

    public boolean equalsValue(AbstractValue other) {
        return valueEquals(other);
    }

    public boolean valueEquals(AbstractValue other) {
        return isEqualTo(other);
    }

    public boolean isEqualTo(AbstractValue other) {
        return this == other;
    }

    /** The DER (canonical) form of this value. */
    public AbstractValue toCanonical() {
        return this;
    }

    /** toCanonical under the name sequences use for their elements. */
    public AbstractValue toDerObject() {
        return toCanonical();
    }

    /** encodedLength under the name some values use. */
    public int computeSize(boolean withTag) {
        return encodedLength(withTag);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof AbstractValue && equalsValue((AbstractValue) other));
    }

    @Override
    public abstract int hashCode();

    /** bcprov's form of this value: its DER encoding (tag, length, contents), parsed. */
    @Override
    public ASN1Primitive toASN1Primitive() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        toCanonical().encode(new StreamAdapter(0, out), true);
        try {
            return ASN1Primitive.fromByteArray(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("cannot encode " + getClass().getSimpleName(), e);
        }
    }

    /** Parses one DER/BER value (bcprov's ASN.1 objects). */
    public static ASN1Primitive fromByteArray(byte[] data) throws IOException {
        return ASN1Primitive.fromByteArray(data);
    }

    public static ASN1Primitive parseFrom(byte[] data) throws IOException {
        return fromByteArray(data);
    }
}
