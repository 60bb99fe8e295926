package unnamed;

/**
 * A sink that takes bytes as it can and calls its attached writer back when it can take more.
 */
public interface Pipeline {

    /** Takes as many bytes of data as it can now; the rest stay in data. */
    void write(ByteBuffer2 data);

    /** The writer called when the sink can take more bytes, or null for none. */
    void attach(Disposable writer);
}
