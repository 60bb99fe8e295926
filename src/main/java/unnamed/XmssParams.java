package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;

/** XMSS^MT parameters (bcprov's XMSSMTParameters); byId holds the registered sets by their 32-bit code. */
public final class XmssParams {
    public static final Map<Integer, XmssParams> byId = new HashMap<>();

    static {
        // The registered codes are small; bcprov answers null for the unused ones.
        for (int code = 1; code <= 64; code++) {
            XMSSMTParameters params = XMSSMTParameters.lookupByOID(code);
            if (params != null) {
                byId.put(code, new XmssParams(params));
            }
        }
    }

    public final XMSSMTParameters params;

    public XmssParams(int height, int layers, Digest treeDigest) {
        this(new XMSSMTParameters(height, layers, treeDigest));
    }

    private XmssParams(XMSSMTParameters params) {
        this.params = params;
    }
}
