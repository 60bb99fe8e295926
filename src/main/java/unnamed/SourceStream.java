package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream reading the source set on its builder.
 */
public final class SourceStream extends FilterInputStream {
    public SourceStream(SourceStreamBuilder builder) throws IOException {
        super(open(builder));
    }

    public static SourceStreamBuilder builder() {
        return new SourceStreamBuilder();
    }

    /** The builder's source stream; a builder without a source fails here. */
    private static InputStream open(SourceStreamBuilder builder) throws IOException {
        if (builder.source == null) {
            throw new IOException("source == null");
        }
        return builder.source.stream;
    }
}
