package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.pqc.crypto.xmss.XMSSParameters;

/** XMSS parameters (bcprov's XMSSParameters); byOid holds the registered sets by their 32-bit code. */
public final class XmssParameters {
    public static final Map<Integer, XmssParameters> byOid = new HashMap<>();

    static {
        // The registered codes are small; bcprov answers null for the unused ones.
        for (int code = 1; code <= 64; code++) {
            XMSSParameters params = XMSSParameters.lookupByOID(code);
            if (params != null) {
                byOid.put(code, new XmssParameters(params));
            }
        }
    }

    public final XMSSParameters params;

    public XmssParameters(int height, Digest treeDigest) {
        this(new XMSSParameters(height, treeDigest));
    }

    private XmssParameters(XMSSParameters params) {
        this.params = params;
    }
}
