/*
 * Holds the row count, column count and digest algorithm of a code-based public key, and encodes
 * them as a DER SEQUENCE of two INTEGERs followed by the AlgorithmIdentifier.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/** Parameters of a code-based public key in structured form: SEQUENCE { INTEGER rows, INTEGER cols, digest }. */
public final class SizedParams extends ASN1Object {
    public final int rows;
    public final int cols;
    public final AlgorithmIdentifier digest;

    public SizedParams(int rows, int cols, AlgorithmIdentifier digest) {
        this.rows = rows;
        this.cols = cols;
        this.digest = digest;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // DER sequences are read by position, so the order must stay rows, cols, digest; for
        // example rows 2 and cols 5 encode as INTEGER 2, INTEGER 5, then the digest.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(rows));
        v.add(new ASN1Integer(cols));
        v.add(digest);
        return new DERSequence(v);
    }
}
