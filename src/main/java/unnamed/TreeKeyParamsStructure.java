package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** Parameters of a single hash tree: SEQUENCE { INTEGER 0, INTEGER height, tree digest }. */
public final class TreeKeyParamsStructure extends ASN1Object {
    public final int height;
    public final AlgorithmIdentifier treeDigest;

    public TreeKeyParamsStructure(int height, AlgorithmIdentifier treeDigest) {
        this.height = height;
        this.treeDigest = treeDigest;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(0));
        v.add(new ASN1Integer(height));
        v.add(treeDigest);
        return new DERSequence(v);
    }
}
