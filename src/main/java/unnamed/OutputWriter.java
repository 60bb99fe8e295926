package unnamed;

import java.io.OutputStream;

/** The writer of definite-length encodings. */
public final class OutputWriter extends StreamAdapter {
    public OutputWriter(int kind, OutputStream out) {
        super(kind, out);
    }
}
