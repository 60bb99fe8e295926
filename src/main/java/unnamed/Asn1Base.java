package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Base of the app's ASN.1 structures: a subclass builds its value with toAsn1Object, which also
 * gives bcprov's form, so a structure can go into bcprov's AlgorithmIdentifier and key infos.
 */
public abstract class Asn1Base extends ASN1Object {
    public abstract ASN1Encodable toAsn1Object();

    @Override
    public ASN1Primitive toASN1Primitive() {
        return toAsn1Object().toASN1Primitive();
    }
}
