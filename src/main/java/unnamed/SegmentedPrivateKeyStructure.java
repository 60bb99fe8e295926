package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * Private key of five segments: SEQUENCE { INTEGER version, OCTET STRING leading, header, vector,
 * body, trailing, public key (optional) }.
 */
public final class SegmentedPrivateKeyStructure extends ASN1Object {
    public int version;
    public byte[] leadingBlock;
    public byte[] headerBlock;
    public byte[] vectorBlock;
    public byte[] bodyBlock;
    public byte[] trailingBlock;
    public ParamSetHolder publicKey;

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));
        v.add(new DEROctetString(leadingBlock));
        v.add(new DEROctetString(headerBlock));
        v.add(new DEROctetString(vectorBlock));
        v.add(new DEROctetString(bodyBlock));
        v.add(new DEROctetString(trailingBlock));
        if (publicKey != null) {
            v.add(publicKey);
        }
        return new DERSequence(v);
    }
}
