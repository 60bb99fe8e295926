package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;

/**
 * What the public-key decoders look up: parameter sets by algorithm OID (a parameter set enters
 * its map where it is defined), the tree digests by OID, and the octet string a key may be wrapped in.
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

    /** The tree digest of an XMSS key: SHA-256, SHA-512, SHAKE128 or SHAKE256. */
    public static Digest digestFor(ASN1ObjectIdentifier oid) {
        if (oid.equals(NISTObjectIdentifiers.id_sha256)) {
            return new SHA256Digest();
        }
        if (oid.equals(NISTObjectIdentifiers.id_sha512)) {
            return new SHA512Digest();
        }
        if (oid.equals(NISTObjectIdentifiers.id_shake128)) {
            return new SHAKEDigest(128);
        }
        if (oid.equals(NISTObjectIdentifiers.id_shake256)) {
            return new SHAKEDigest(256);
        }
        throw new IllegalArgumentException("unrecognized digest OID: " + oid);
    }
}
