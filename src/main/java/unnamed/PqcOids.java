package unnamed;

import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;

/**
 * OIDs of the two code-based public keys written as one plain encoding (plainOid) or compact
 * encoding (compactOid) when that encoding is longer than the two parts.
 */
public final class PqcOids {
    public static final ObjectIdentifier plainOid = AlgorithmOids.oid(PQCObjectIdentifiers.mcElieceCca2);
    public static final ObjectIdentifier compactOid = AlgorithmOids.oid(PQCObjectIdentifiers.mcEliece);

    private PqcOids() {
    }
}
