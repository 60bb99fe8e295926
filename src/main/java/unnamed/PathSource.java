package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The input stream of a file, opened from the path a Builder was given. */
public final class PathSource extends FilterInputStream {
    public PathSource(Builder builder) throws IOException {
        super(Files.newInputStream(builder.source));
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /** Collects the path to open. */
    public static final class Builder {
        public Path source;

        public Builder setSource(Path source) {
            this.source = source;
            return this;
        }
    }
}
