package unnamed;

import com.hierynomus.asn1.types.ASN1Object;

/** One decoded ASN.1 value inside a token; prints as the value does. */
public final class EncodedValue {
    public final ASN1Object value;

    public EncodedValue(ASN1Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
