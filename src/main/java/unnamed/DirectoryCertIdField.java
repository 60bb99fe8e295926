package unnamed;

/** The PKWARE certificate id for the central directory (header id 0x0016); its local and central data are kept as read. */
public final class DirectoryCertIdField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x0016);

    public DirectoryCertIdField() {
        super(HEADER_ID);
    }
}
