package unnamed;

/** An smb:// URL split into server, share and share-relative path. */
public final class ParsedUrl {
    public final Object server;
    public final Object share;
    public final Object path;
    public final int kind;

    public ParsedUrl(Object server, Object share, Object path, int kind) {
        this.server = server;
        this.share = share;
        this.path = path;
        this.kind = kind;
    }
}
