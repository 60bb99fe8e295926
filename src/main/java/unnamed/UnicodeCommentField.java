package unnamed;

/** The Info-ZIP Unicode comment extra field (header id 0x6375); its local and central data are kept as read. */
public final class UnicodeCommentField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x6375);

    public UnicodeCommentField() {
        super(HEADER_ID);
    }
}
