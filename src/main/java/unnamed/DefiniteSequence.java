package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;

/** DER SEQUENCE of the vector's values (bcprov's DERSequence); lengthCache -1 means not yet measured. */
public class DefiniteSequence extends DERSequence {
    public int lengthCache = -1;

    public DefiniteSequence(ASN1EncodableVector vector) {
        super(vector);
    }
}
