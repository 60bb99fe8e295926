package unnamed;

import java.io.IOException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/** X.509 public key over its key parameters (params). */
public class PublicKeyImpl implements PublicKey {
    /** What the key factory keeps of the key's algorithm (e.g. its tree digest). */
    public transient ASN1ObjectIdentifier algorithmId;
    public transient BaseRequest params;

    /** The X.509 encoding of a public key's parameters; null when they cannot be encoded. */
    public static byte[] encode(BaseOption params) {
        try {
            return Checks.toSubjectPublicKeyInfo(params).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    /** The OID of the key's algorithm, from its encoding; null when the key cannot be encoded. */
    @Override
    public String getAlgorithm() {
        try {
            return Checks.toSubjectPublicKeyInfo(params).getAlgorithm().getAlgorithm().getId();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        return encode(params);
    }
}
