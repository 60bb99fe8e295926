package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * An X.509 AlgorithmIdentifier (algorithm OID and optional parameters) that also exposes its OID
 * as a field. The app's own ObjectIdentifier is taken too and turned into bcprov's.
 */
public class AlgorithmId extends AlgorithmIdentifier {

    public final ASN1ObjectIdentifier algorithm;

    public AlgorithmId(ASN1ObjectIdentifier algorithm) {
        super(algorithm);
        this.algorithm = algorithm;
    }

    public AlgorithmId(ASN1ObjectIdentifier algorithm, ASN1Encodable parameters) {
        super(algorithm, parameters);
        this.algorithm = algorithm;
    }

    public AlgorithmId(ObjectIdentifier algorithm) {
        this(new ASN1ObjectIdentifier(algorithm.getId()));
    }

    public AlgorithmId(ObjectIdentifier algorithm, ASN1Encodable parameters) {
        this(new ASN1ObjectIdentifier(algorithm.getId()), parameters);
    }
}
