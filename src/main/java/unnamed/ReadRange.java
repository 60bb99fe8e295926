package unnamed;

/**
 * How an SMB file is read: chunk size of one read (maxReadSize, and blockCount, the prefetch's
 * chunk size), number of blocks read ahead (blockSize, the prefetch's depth), and a label naming
 * the reader in traces.
 */
public final class ReadRange {
    public static final int DEFAULT_CHUNK = 1048576;
    public static final ReadRange DEFAULT = new ReadRange("generic", DEFAULT_CHUNK, 4);
    public final String label;
    public final String tag;
    public final int blockSize;
    public final int blockCount;
    public final int maxReadSize;
    /** Byte offsets of read-ahead windows, for traces; none unless set. */
    public final long[] windows = {};

    public ReadRange(String label, int chunkSize, int blockCount) {
        this.label = label;
        this.tag = label;
        this.blockSize = blockCount;
        this.blockCount = chunkSize;
        this.maxReadSize = chunkSize;
    }

    public ReadRange(ReadRangeBuilder builder) {
        this(builder.label, builder.chunkSize, builder.blockCount);
    }

    /** From options made by newOptions(): value holds the label, state the chunk size. */
    public ReadRange(VarIntDecoder options) {
        this(options.value instanceof String ? (String) options.value : "generic",
                options.state > 0 ? options.state : DEFAULT_CHUNK, 4);
    }

    public static ReadRangeBuilder newBuilder() {
        return new ReadRangeBuilder();
    }

    public static VarIntDecoder newOptions() {
        VarIntDecoder options = new VarIntDecoder();
        options.setLabel("generic");
        options.state = DEFAULT_CHUNK;
        return options;
    }
}
