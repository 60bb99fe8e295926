package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;

/** DER SEQUENCE of the given values (bcprov's DERSequence); cachedLength -1 means not yet measured. */
public class ValueSequence extends DERSequence {
    public int cachedLength = -1;

    public ValueSequence(ASN1Encodable first, ASN1Encodable second) {
        super(new ASN1Encodable[] {first, second});
    }

    public ValueSequence(ValueVector vector) {
        super(vector);
    }
}
