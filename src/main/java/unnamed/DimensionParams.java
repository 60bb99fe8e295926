/*
 * Holds a rank and a digest algorithm, fixed at construction, and encodes them as the DER sequence
 * that serves as the key's parameters.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** Parameters of a code-based public key in structured form: SEQUENCE { INTEGER rank, digest }. */
public final class DimensionParams extends ASN1Object {
    public final int rank;
    public final AlgorithmIdentifier digest;

    public DimensionParams(int rank, AlgorithmIdentifier digest) {
        this.rank = rank;
        this.digest = digest;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Elements are added as rank and then digest, so the SEQUENCE always encodes the INTEGER
        // first.
        v.add(new ASN1Integer(rank));
        v.add(digest);
        return new DERSequence(v);
    }
}
