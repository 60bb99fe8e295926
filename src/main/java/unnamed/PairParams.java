package unnamed;

import org.bouncycastle.pqc.asn1.XMSSMTKeyParams;

/**
 * XMSS^MT key parameters of an algorithm identifier (bcprov's XMSSMTKeyParams): first the total
 * height, second the layers, algorithm the tree digest.
 */
public final class PairParams extends XMSSMTKeyParams {
    public final int first;
    public final int second;
    public final AlgorithmId algorithm;

    public PairParams(AsnSequence seq) {
        this(XMSSMTKeyParams.getInstance(seq));
    }

    private PairParams(XMSSMTKeyParams parsed) {
        super(parsed.getHeight(), parsed.getLayers(), parsed.getTreeDigest());
        this.first = parsed.getHeight();
        this.second = parsed.getLayers();
        this.algorithm = new AlgorithmId(parsed.getTreeDigest().getAlgorithm(), parsed.getTreeDigest().getParameters());
    }
}
