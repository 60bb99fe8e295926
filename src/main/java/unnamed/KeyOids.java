/*
 * Gathers, as static constants, the Bouncy Castle object identifiers the key factories accept.
 * Each constant is the library's own BCObjectIdentifiers field assigned directly, so it is the
 * same object and carries whatever value that library defines.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

/**
 * OIDs the key factories accept (bcprov's): KEY_OID_1..12 the SPHINCS+ parameter sets of
 * DerKeyFactory, OID_ONE..THREE the Falcon ones of KeyFactorySpi2.
 */
public final class KeyOids {
    /**
     * The twelve SPHINCS+ identifiers run through SHA-2 and then SHAKE, each at 128, 192 and 256,
     * with the s variant before the f variant at every level.
     */
    public static final ASN1ObjectIdentifier KEY_OID_1 = BCObjectIdentifiers.sphincsPlus_sha2_128s;
    public static final ASN1ObjectIdentifier KEY_OID_2 = BCObjectIdentifiers.sphincsPlus_sha2_128f;
    public static final ASN1ObjectIdentifier KEY_OID_3 = BCObjectIdentifiers.sphincsPlus_sha2_192s;
    public static final ASN1ObjectIdentifier KEY_OID_4 = BCObjectIdentifiers.sphincsPlus_sha2_192f;
    public static final ASN1ObjectIdentifier KEY_OID_5 = BCObjectIdentifiers.sphincsPlus_sha2_256s;
    public static final ASN1ObjectIdentifier KEY_OID_6 = BCObjectIdentifiers.sphincsPlus_sha2_256f;
    public static final ASN1ObjectIdentifier KEY_OID_7 = BCObjectIdentifiers.sphincsPlus_shake_128s;
    public static final ASN1ObjectIdentifier KEY_OID_8 = BCObjectIdentifiers.sphincsPlus_shake_128f;
    public static final ASN1ObjectIdentifier KEY_OID_9 = BCObjectIdentifiers.sphincsPlus_shake_192s;
    public static final ASN1ObjectIdentifier KEY_OID_10 = BCObjectIdentifiers.sphincsPlus_shake_192f;
    public static final ASN1ObjectIdentifier KEY_OID_11 = BCObjectIdentifiers.sphincsPlus_shake_256s;
    public static final ASN1ObjectIdentifier KEY_OID_12 = BCObjectIdentifiers.sphincsPlus_shake_256f;

    /**
     * OID_ONE is the general Falcon identifier, and OID_TWO and OID_THREE name the 512 and 1024
     * sets. A factory listing all three accepts a key tagged either way.
     */
    public static final ASN1ObjectIdentifier OID_ONE = BCObjectIdentifiers.falcon;
    public static final ASN1ObjectIdentifier OID_TWO = BCObjectIdentifiers.falcon_512;
    public static final ASN1ObjectIdentifier OID_THREE = BCObjectIdentifiers.falcon_1024;

    /**
     * The private constructor means the class is never instantiated.
     */
    private KeyOids() {
    }
}
