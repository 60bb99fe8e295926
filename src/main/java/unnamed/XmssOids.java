package unnamed;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/** OID of the hierarchical hash-based signature keys (HSS/LMS). */
public final class XmssOids {
    public static final ObjectIdentifier keyOid = AlgorithmOids.oid(PKCSObjectIdentifiers.id_alg_hss_lms_hashsig);

    private XmssOids() {
    }
}
