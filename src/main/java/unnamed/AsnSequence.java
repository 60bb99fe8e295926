/*
 * getInstance turns any object bcprov's ASN1Sequence.getInstance accepts into this type; elementAt
 * then reads its elements by index.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;

/** Asn1Sequence under the name some structures use, read with elementAt. */
public class AsnSequence extends Asn1Sequence {
    public AsnSequence(ASN1Encodable[] elements) {
        super(elements);
    }

    public static AsnSequence getInstance(Object obj) {
        // An object already of this type is returned as is, without copying.
        if (obj instanceof AsnSequence) {
            return (AsnSequence) obj;
        }
        return new AsnSequence(ASN1Sequence.getInstance(obj).toArray());
    }

    public ASN1Encodable elementAt(int index) {
        return getObjectAt(index);
    }
}
