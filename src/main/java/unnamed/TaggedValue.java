package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Tagged ASN.1 value (bcprov's DERTaggedObject). explicitness 1 (declared) or 3 (parsed) makes the
 * tag explicit, 2 or 4 implicit; tagClass is the class bits (128: context-specific).
 */
public class TaggedValue extends DERTaggedObject {
    public TaggedValue(int explicitness, int tagClass, int tagNo, ASN1Encodable value) {
        super(explicitness % 2 == 1, tagClass, tagNo, value);
    }
}
