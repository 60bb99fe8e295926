package unnamed;

/** Raw bytes of a text or XML sample, decoded by {@link XmlTextFormatter#decodeXml}. */
public class XmlSource {
    public final byte[] bytes;

    public XmlSource(byte[] bytes) {
        this.bytes = bytes;
    }
}
