package unnamed;

import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

/**
 * OIDs of hash-tree keys written in compact form (a registered parameter code plus the key):
 * bcprov's single-tree and multi-tree key OIDs.
 */
public final class TreeOids {
    public static final ObjectIdentifier treeKeyOid = AlgorithmOids.oid(BCObjectIdentifiers.xmss);
    public static final ObjectIdentifier multiTreeKeyOid = AlgorithmOids.oid(BCObjectIdentifiers.xmss_mt);

    private TreeOids() {
    }
}
