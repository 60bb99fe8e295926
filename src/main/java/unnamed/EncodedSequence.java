package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;

/** DER SEQUENCE of the vector's values (bcprov's DERSequence); contentsLength -1 means not yet measured. */
public class EncodedSequence extends DERSequence {
    public int contentsLength = -1;

    public EncodedSequence(ASN1EncodableVector vector) {
        super(vector);
    }
}
