package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * What the public-key decoders look up: parameter sets by algorithm OID (a parameter set enters
 * its map where it is defined), and the octet string a key may be wrapped in.
 */
public final class KeyRegistry {
    public static final Map<ASN1ObjectIdentifier, TrimmedKeyParameters> trimmedKeyParameters = new HashMap<>();
    public static final Map<ASN1ObjectIdentifier, KeyInfo> encodedKeyParameters = new HashMap<>();
    public static final Map<ASN1ObjectIdentifier, KeyParams> keyParamsByOid = new HashMap<>();
    public static final Map<ASN1ObjectIdentifier, PublicKeyParams> holderParamsByOid = new HashMap<>();

    private KeyRegistry() {
    }

    /** The octet string the bytes encode, or null when they are not one. */
    public static AsnOctetString parseOctetString(byte[] bytes) {
        try {
            return AsnOctetString.getInstance(ASN1OctetString.getInstance(ASN1Primitive.fromByteArray(bytes)));
        } catch (Exception e) {
            return null;
        }
    }
}
