package unnamed;

/** The first bytes of a file, and whether the file went on past them. */
public class ByteSample extends XmlSource {
    public final boolean truncated;

    public ByteSample(byte[] bytes) {
        this(bytes, false);
    }

    public ByteSample(byte[] bytes, boolean truncated) {
        super(bytes);
        this.truncated = truncated;
    }
}
