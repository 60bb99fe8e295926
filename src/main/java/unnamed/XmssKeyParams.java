package unnamed;

import org.bouncycastle.pqc.asn1.XMSSKeyParams;

/** XMSS key parameters of an algorithm identifier (bcprov's XMSSKeyParams), with its height and tree digest as fields. */
public final class XmssKeyParams extends XMSSKeyParams {
    public final int height;
    public final AlgorithmId treeDigest;

    public XmssKeyParams(Asn1Sequence seq) {
        this(XMSSKeyParams.getInstance(seq));
    }

    private XmssKeyParams(XMSSKeyParams parsed) {
        super(parsed.getHeight(), parsed.getTreeDigest());
        this.height = parsed.getHeight();
        this.treeDigest = new AlgorithmId(parsed.getTreeDigest().getAlgorithm(), parsed.getTreeDigest().getParameters());
    }
}
