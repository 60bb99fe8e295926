package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/** A parsed ASN.1 SEQUENCE (bcprov's DERSequence) read element by element. */
public class Asn1Sequence extends DERSequence {
    public Asn1Sequence(ASN1Encodable[] elements) {
        super(elements);
    }

    /** The sequence obj is or encodes (bcprov's ASN1Sequence.getInstance rules). */
    public static Asn1Sequence fromObject(Object obj) {
        if (obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        return new Asn1Sequence(ASN1Sequence.getInstance(obj).toArray());
    }

    public ASN1Encodable element(int index) {
        return getObjectAt(index);
    }
}
