/*
 * Holds fixed references to twelve Picnic parameter-set object identifiers taken from bcprov's
 * BCObjectIdentifiers, so other code can compare or encode them without repeating the library
 * lookup.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

/** The twelve Picnic parameter set OIDs AsymmetricKeyFactory accepts (bcprov's). */
public final class AlgorithmIds {
    /**
     * The first six are the Picnic sets at levels L1, L3 and L5, each in an fs and a ur variant,
     * named as bcprov names them.
     */
    public static final ASN1ObjectIdentifier firstKeyOid = BCObjectIdentifiers.picnicl1fs;
    public static final ASN1ObjectIdentifier secondKeyOid = BCObjectIdentifiers.picnicl1ur;
    public static final ASN1ObjectIdentifier thirdKeyOid = BCObjectIdentifiers.picnicl3fs;
    public static final ASN1ObjectIdentifier fourthKeyOid = BCObjectIdentifiers.picnicl3ur;
    public static final ASN1ObjectIdentifier fifthKeyOid = BCObjectIdentifiers.picnicl5fs;
    public static final ASN1ObjectIdentifier sixthKeyOid = BCObjectIdentifiers.picnicl5ur;
    /**
     * The next three are the Picnic3 sets and the last three the full variants, again at L1, L3
     * and L5.
     */
    public static final ASN1ObjectIdentifier seventhKeyOid = BCObjectIdentifiers.picnic3l1;
    public static final ASN1ObjectIdentifier eighthKeyOid = BCObjectIdentifiers.picnic3l3;
    public static final ASN1ObjectIdentifier ninthKeyOid = BCObjectIdentifiers.picnic3l5;
    public static final ASN1ObjectIdentifier tenthKeyOid = BCObjectIdentifiers.picnicl1full;
    public static final ASN1ObjectIdentifier eleventhKeyOid = BCObjectIdentifiers.picnicl3full;
    public static final ASN1ObjectIdentifier twelfthKeyOid = BCObjectIdentifiers.picnicl5full;

    /**
     * The private constructor stops instances; the class only holds constants.
     */
    private AlgorithmIds() {
    }
}
