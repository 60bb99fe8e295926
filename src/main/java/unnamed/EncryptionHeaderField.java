package unnamed;

/** The PKWARE strong encryption header (header id 0x0017); its local and central data are kept as read. */
public final class EncryptionHeaderField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x0017);

    public EncryptionHeaderField() {
        super(HEADER_ID);
    }
}
