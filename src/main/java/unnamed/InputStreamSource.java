package unnamed;

import java.io.InputStream;

/**
 * A source whose data is an already open input stream.
 */
public final class InputStreamSource {
    public final InputStream stream;

    public InputStreamSource(InputStream stream) {
        this.stream = stream;
    }
}
