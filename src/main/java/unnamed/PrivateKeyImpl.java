package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Set;

/** PKCS#8 private key over its key parameters (params) and the attributes of its key info. */
public class PrivateKeyImpl implements PrivateKey {
    public transient ASN1Set attributes;
    /** What the key factory keeps of the key's algorithm (e.g. its tree digest). */
    public transient ASN1Encodable algorithmId;
    public transient BaseRequest params;

    /** The OID of the key's algorithm, from its encoding; null when the key cannot be encoded. */
    @Override
    public String getAlgorithm() {
        try {
            return ViewDialogUtils.toPrivateKeyInfo(params, attributes).getPrivateKeyAlgorithm().getAlgorithm().getId();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    /** Encoding failure yields null rather than an exception. */
    @Override
    public byte[] getEncoded() {
        try {
            return ViewDialogUtils.toPrivateKeyInfo(params, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }
}
