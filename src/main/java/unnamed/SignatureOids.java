package unnamed;

/** OID of the hierarchical hash-based signature public keys (the same OID as XmssOids.keyOid). */
public final class SignatureOids {
    public static final ObjectIdentifier rawKeyOid = XmssOids.keyOid;

    private SignatureOids() {
    }
}
