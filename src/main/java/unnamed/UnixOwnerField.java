package unnamed;

/** The Unix owner (uid/gid) extra field (header id 0x7875); its local and central data are kept as read. */
public final class UnixOwnerField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x7875);

    public UnixOwnerField() {
        super(HEADER_ID);
    }
}
