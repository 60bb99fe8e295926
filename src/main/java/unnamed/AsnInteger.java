package unnamed;

import org.bouncycastle.asn1.ASN1Integer;

/** ASN.1 INTEGER (bcprov's ASN1Integer) with the shared zero. */
public class AsnInteger extends ASN1Integer {
    public static final AsnInteger ZERO = new AsnInteger(0);

    public AsnInteger(long value) {
        super(value);
    }
}
