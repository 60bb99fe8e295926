/*
 * Builds a bouncycastle XMSS^MT public key once, at construction, from an XmssMtPublicKeyBuilder's
 * parameters and byte parts.
 */
package unnamed;

import org.bouncycastle.pqc.crypto.xmss.XMSSMTPublicKeyParameters;

/** An XMSS^MT public key (bcprov's XMSSMTPublicKeyParameters, built from the builder's parts). */
public final class KeyWrapper extends BaseRequest {
    public final XMSSMTPublicKeyParameters key;

    public KeyWrapper(XmssMtPublicKeyBuilder builder) {
        super(false);
        // Mapping: signatureBytes becomes the public seed, keyBytes the root, and encodedBytes the
        // full public-key encoding.
        this.key = new XMSSMTPublicKeyParameters.Builder(builder.params.params)
                .withPublicSeed(builder.signatureBytes)
                .withRoot(builder.keyBytes)
                .withPublicKey(builder.encodedBytes)
                .build();
    }
}
