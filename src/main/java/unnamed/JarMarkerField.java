package unnamed;

/** The JAR marker extra field (header id 0xCAFE); its local and central data are kept as read. */
public final class JarMarkerField extends LoaderBase {
    public static final HeaderId HEADER_ID = new HeaderId(0xCAFE);

    public JarMarkerField() {
        super(HEADER_ID);
    }
}
