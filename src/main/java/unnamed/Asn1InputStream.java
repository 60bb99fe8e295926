package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/** Reads ASN.1 values one after another from a stream (parsed by bcprov's ASN1InputStream). */
public final class Asn1InputStream {
    public final ASN1InputStream input;

    public Asn1InputStream(InputStream in) {
        this.input = new ASN1InputStream(in);
    }

    /** The next value, or null at the end of the stream. */
    public AbstractValue readObject() throws IOException {
        ASN1Primitive next = input.readObject();
        return next == null ? null : new EncodedValue(next);
    }
}
