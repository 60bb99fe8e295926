package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * An X.509 AlgorithmIdentifier (algorithm OID and optional parameters) that also exposes its OID
 * as a field.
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
}
