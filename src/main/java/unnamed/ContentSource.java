package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Content to upload: its length (-1 when unknown) and a fresh stream over its bytes. */
public interface ContentSource {
    long length();

    InputStream openStream() throws IOException;
}
