/*
 * Input stream wrapper whose close leaves the wrapped stream open and swaps in an empty stream, so
 * later reads see end of stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;

public final class ClosingInputStream extends FilterInputStream {

    public ClosingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final void close() {
        // The original stream is not closed here; whoever created it must close it.
        this.in = new ByteArrayInputStream(new byte[0]);
    }
}
