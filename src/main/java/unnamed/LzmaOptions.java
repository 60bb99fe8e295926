package unnamed;

import org.tukaani.xz.LZMA2Options;

/**
 * LZMA/LZMA2 encoder settings as plain fields, taken from the XZ library's options: dictionary
 * size, literal context/position bits (lc, lp), position bits (pb), mode, nice length, match
 * finder and depth limit.
 */
public final class LzmaOptions {
    public final int dictSize;
    public final int lc;
    public final int lp;
    public final int pb;
    public final int mode;
    public final int niceLen;
    public final int mf;
    public final int depthLimit;

    public LzmaOptions(LZMA2Options options) {
        this.dictSize = options.getDictSize();
        this.lc = options.getLc();
        this.lp = options.getLp();
        this.pb = options.getPb();
        this.mode = options.getMode();
        this.niceLen = options.getNiceLen();
        this.mf = options.getMatchFinder();
        this.depthLimit = options.getDepthLimit();
    }
}
