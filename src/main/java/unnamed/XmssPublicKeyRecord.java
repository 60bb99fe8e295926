package unnamed;

import org.bouncycastle.pqc.asn1.XMSSPublicKey;

/** The ASN.1 form of an XMSS public key (bcprov's XMSSPublicKey), with its seed and root as fields. */
public final class XmssPublicKeyRecord extends XMSSPublicKey {
    public final byte[] publicSeed;
    public final byte[] root;

    public XmssPublicKeyRecord(Asn1Sequence seq) {
        this(XMSSPublicKey.getInstance(seq));
    }

    private XmssPublicKeyRecord(XMSSPublicKey parsed) {
        super(parsed.getPublicSeed(), parsed.getRoot());
        this.publicSeed = parsed.getPublicSeed();
        this.root = parsed.getRoot();
    }
}
