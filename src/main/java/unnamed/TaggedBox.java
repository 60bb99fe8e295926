package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;

/** DER SEQUENCE holding one value (bcprov's DERSequence); encodedLength -1 means not yet measured. */
public class TaggedBox extends DERSequence {
    public int encodedLength = -1;

    public TaggedBox(ASN1Encodable value) {
        super(value);
    }
}
