package unnamed;

/** Default sizes of a BufferConfig. */
public final class BufferDefaults {
    /** The chunk size: the same as the default buffer size. */
    public static final int CHUNK_SIZE = 4096;
}
