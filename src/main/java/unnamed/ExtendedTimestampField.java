package unnamed;

/** The extended timestamp extra field (header id 0x5455); its local and central data are kept as read. */
public final class ExtendedTimestampField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x5455);

    public ExtendedTimestampField() {
        super(HEADER_ID);
    }
}
