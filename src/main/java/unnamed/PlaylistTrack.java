package unnamed;

/**
 * One entry of an .m3u playlist: the title from its #EXTINF line (or null), the location as the
 * file writes it, where that location points now, and whether it can be played from there.
 */
public final class PlaylistTrack {
    public final String title;
    public final String sourceUrl;
    public final String url;
    public final boolean playable;

    public PlaylistTrack(String title, String sourceUrl, String url, boolean playable) {
        this.title = title;
        this.sourceUrl = sourceUrl;
        this.url = url;
        this.playable = playable;
    }

    /** The same entry pointing at url. */
    public PlaylistTrack withUrl(String url, boolean playable) {
        return new PlaylistTrack(title, sourceUrl, url, playable);
    }

    @Override
    public String toString() {
        return title != null ? title : sourceUrl;
    }
}
