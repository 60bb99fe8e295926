package unnamed;

/** Public key of a multi-level hash-based signature tree: the level count (written as the version) and the top-level key. */
public final class RawKeyWithVersion extends BaseRequest {
    public final int version;
    public final RawKey rawKey;

    public RawKeyWithVersion(int version, RawKey rawKey) {
        super(false);
        this.version = version;
        this.rawKey = rawKey;
    }
}
