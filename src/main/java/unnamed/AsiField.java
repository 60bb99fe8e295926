package unnamed;

/** The ASi Unix extra field (header id 0x756E); its local and central data are kept as read. */
public final class AsiField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x756E);

    public AsiField() {
        super(HEADER_ID);
    }
}
