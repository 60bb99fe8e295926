/*
 * Keeps post-quantum OIDs in the app's ObjectIdentifier form and maps digest names to AlgorithmId
 * values. The four named OIDs are converted once, at class load, through oid. The static block
 * fills only falconOids; every other map starts empty. All three digest lookups cast their
 * argument and funnel into algorithmIdFor, which matches names exactly and throws on anything
 * else.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

/**
 * Algorithm identifiers of the post-quantum key encoders (Checks.toSubjectPublicKeyInfo,
 * ViewDialogUtils.toPrivateKeyInfo): per key kind a map from parameter set to its OID, and the
 * lookup of tree digest names. A parameter set class written for a map registers itself when it
 * is created; the first commit's own parameter sets are entered here where bcprov names their
 * OID.
 */
public class AlgorithmOids {
    /**
     * Each of these holds the dotted OID string of the bcprov constant, not the bcprov object
     * itself.
     */
    public static final ObjectIdentifier defaultOid = oid(BCObjectIdentifiers.sphincs256);
    public static final ObjectIdentifier alternateOid = oid(BCObjectIdentifiers.newHope);
    public static final ObjectIdentifier extensionOid = oid(BCObjectIdentifiers.xmss);
    public static final ObjectIdentifier legacyOid = oid(BCObjectIdentifiers.xmss_mt);

    /**
     * Keys are parameter-set objects typed as Object, so a lookup finds an entry only through
     * those objects' equals and hashCode; a key that was never put yields null from get.
     */
    public static final Map<Object, ObjectIdentifier> alternateKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> basicKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> binaryKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> binaryPublicKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> byteArrayKey3Oids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> byteStringKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> compactKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> compactPublicKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> denseKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> directEncodedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> directKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> encodableKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> encodedPublicKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> falconOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> fivePartKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> flatKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> fourPartKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> joinedPartsKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyBytesHolderOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyHolder2Oids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyHolderOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyTemplateOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyWithParamsOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> keyedCipherOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> mqomKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> octetBodyKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> octetEncodedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> octetKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> octetWrappedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> opaqueKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> pairKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> plainBytesKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> plainKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> polynomialKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> pqcOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> publicKeyHolderOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> rawBytesKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> rawKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> reorderedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> seedFormatKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> seedFormatSigningKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> seededKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> selfEncodedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> sequenceWrappedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> serialKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> simpleKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> sixPartKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> splitBytesKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> splitKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> storedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> structuredKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> tableSetOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> twoPartKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> unwrappedKeyOids = new HashMap<>();
    public static final Map<Object, ObjectIdentifier> uovOids = new HashMap<>();

    static {
        // Static initializers run in textual order, so falconOids already exists here; a second
        // put with the same key would replace the earlier OID rather than add one.
        falconOids.put(FalconParameters.FALCON_512, oid(BCObjectIdentifiers.falcon_512));
        falconOids.put(FalconParameters.FALCON_1024, oid(BCObjectIdentifiers.falcon_1024));
    }

    /** The app's form of a bcprov OID. */
    public static ObjectIdentifier oid(ASN1ObjectIdentifier oid) {
        // Goes through the dotted string from getId, so the result keeps no reference to the
        // bcprov object; a null oid throws NullPointerException at getId.
        return new ObjectIdentifier(oid.getId());
    }

    /**
     * AlgorithmIdentifier of a tree digest by name: SHA-256, SHA-512, SHA3-256, SHAKE128 or
     * SHAKE256; any other name is refused.
     */
    public static AlgorithmId algorithmIdFor(String digest) {
        // The constant is compared first, so a null digest matches nothing and ends in the
        // IllegalArgumentException rather than a NullPointerException; matching is case-sensitive,
        // so "sha-256" is refused.
        if ("SHA-256".equals(digest)) {
            // Each branch builds a fresh AlgorithmId from the NIST digest OID with no parameters.
            return new AlgorithmId(NISTObjectIdentifiers.id_sha256);
        }
        if ("SHA-512".equals(digest)) {
            return new AlgorithmId(NISTObjectIdentifiers.id_sha512);
        }
        if ("SHA3-256".equals(digest)) {
            return new AlgorithmId(NISTObjectIdentifiers.id_sha3_256);
        }
        // No output length is recorded for the SHAKE names; the identifier is the bare SHAKE OID.
        if ("SHAKE128".equals(digest)) {
            return new AlgorithmId(NISTObjectIdentifiers.id_shake128);
        }
        if ("SHAKE256".equals(digest)) {
            return new AlgorithmId(NISTObjectIdentifiers.id_shake256);
        }
        // The message names the rejected input, so "SHA-1" fails with "unknown tree digest:
        // SHA-1".
        throw new IllegalArgumentException("unknown tree digest: " + digest);
    }

    /** The tree digest of a hash-tree key's parameters (its digest name). */
    public static AlgorithmId digestAlgorithmIdFor(Object digest) {
        // The cast throws ClassCastException when the parameters are not a String, before any name
        // is compared; a null passes the cast and reaches the IllegalArgumentException.
        return algorithmIdFor((String) digest);
    }

    /** The digest parameters of a public key whose parameters are a digest name. */
    public static AlgorithmId ecParams(Object digest) {
        // Same cast and lookup as digestAlgorithmIdFor, with the same failures for a non-String or
        // unknown name.
        return algorithmIdFor((String) digest);
    }

    /** The digest AlgorithmIdentifier of a key whose parameters are a digest name. */
    public static AlgorithmId algorithmParams(Object digest) {
        // Identical to the two methods above; the three differ only in name.
        return algorithmIdFor((String) digest);
    }
}
