package unnamed;

/** An extra field with a fixed header id; its local and central data are kept as read. */
public abstract class LoaderBase extends MutableByteSequence {
    public LoaderBase(HeaderId headerId) {
        this.wrapper = headerId;
    }
}
