package unnamed;

/** The NTFS timestamps extra field (header id 0x000A); its local and central data are kept as read. */
public final class NtfsField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x000A);

    public NtfsField() {
        super(HEADER_ID);
    }
}
