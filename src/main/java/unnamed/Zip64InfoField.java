package unnamed;

/** The ZIP64 extended information extra field (header id 0x0001); its local and central data are kept as read. */
public final class Zip64InfoField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0x0001);

    public Zip64InfoField() {
        super(HEADER_ID);
    }
}
