package unnamed;

import java.util.List;

/**
 * One SMB video the preloader tracks: its proxy stream URL, its position in the playlist, the
 * subtitle index key and the state of subtitle indexing and warm-up.
 */
public final class LightMediaContext {
    public final SmbFileNode item;
    public final String key;
    public int position;
    public String proxyUrl;
    public final IndexKey indexKey;
    /** Raised each time the session is reset, so work of an older generation can be told apart. */
    public int generation;
    public List subtitles;
    public boolean subtitlesResolved;
    public boolean indexing;
    public boolean indexDeferred;
    public boolean warming;
    public boolean warmed;
    public boolean warmupFailed;

    public LightMediaContext(SmbFileNode item, String key, int position, String proxyUrl, IndexKey indexKey) {
        this.item = item;
        this.key = key;
        this.position = position;
        this.proxyUrl = proxyUrl;
        this.indexKey = indexKey;
    }
}
