package unnamed;

/** The PKWARE encryption recipient certificate list (header id 0x0019); its local and central data are kept as read. */
public final class PlaylistCacheFactory extends LoaderBase {
    public static final HeaderId sharedCache = new HeaderId(0x0019);

    public PlaylistCacheFactory() {
        super(sharedCache);
    }
}
