package unnamed;

import java.io.IOException;

/** A source of single bytes: read returns the next byte as 0 to 255, or -1 at the end. */
public interface ByteInput {
    int read() throws IOException;
}
