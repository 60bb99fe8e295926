package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * Three-part private key: SEQUENCE { INTEGER version, OCTET STRING first, second, third, public
 * key (optional) }.
 */
public final class StructuredPrivateKeyStructure extends ASN1Object {
    public int version;
    public byte[] firstPart;
    public byte[] secondPart;
    public byte[] thirdPart;
    public StructuredPublicKey publicKey;

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));
        v.add(new DEROctetString(firstPart));
        v.add(new DEROctetString(secondPart));
        v.add(new DEROctetString(thirdPart));
        if (publicKey != null) {
            v.add(publicKey);
        }
        return new DERSequence(v);
    }
}
