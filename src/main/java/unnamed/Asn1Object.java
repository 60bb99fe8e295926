package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Base of ASN.1 structures that build their value with toPrimitive; bcprov's form is that value's,
 * so a structure can go into bcprov's key infos.
 */
public abstract class Asn1Object extends ASN1Object {
    public abstract ASN1Encodable toPrimitive();

    @Override
    public ASN1Primitive toASN1Primitive() {
        return toPrimitive().toASN1Primitive();
    }
}
