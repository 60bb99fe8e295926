/*
 * Builds an XMSS public key once, at construction, by handing an XmssPublicKeyBuilder's parameter
 * set, public seed, root and whole encoding to bcprov's XMSSPublicKeyParameters.Builder.
 */
package unnamed;

import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters;

/** An XMSS public key (bcprov's XMSSPublicKeyParameters, built from the builder's parts). */
public final class XmssPublicKeyParams extends BaseRequest {
    public final XMSSPublicKeyParameters key;

    public XmssPublicKeyParams(XmssPublicKeyBuilder builder) {
        super(false);
        this.key = new XMSSPublicKeyParameters.Builder(builder.params.params)
                .withPublicSeed(builder.publicSeed)
                .withRoot(builder.root)
                .withPublicKey(builder.publicKey)
                .build();
    }
}
