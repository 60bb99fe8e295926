/*
 * Wraps a stream so that closing it also frees the native memory of the Inflater it was given.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;

/** An inflating stream that also ends its Inflater when closed. */
public final class InflaterInputWrapper extends FilterInputStream {
    public final Inflater inflater;

    public InflaterInputWrapper(InputStream in, Inflater inflater) {
        super(in);
        this.inflater = inflater;
    }

    @Override
    public void close() throws IOException {
        // The finally ends the inflater even when closing the inner stream throws.
        try {
            super.close();
        } finally {
            inflater.end();
        }
    }
}
