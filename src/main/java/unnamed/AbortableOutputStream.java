package unnamed;

import java.io.IOException;

/**
 * An output stream that can abandon what it wrote: abort, called before close, tells it the copy
 * failed so it removes its partial target itself.
 */
public interface AbortableOutputStream {
    void abort() throws IOException;
}
