package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * The response body as the multistatus parser reads it: buffered, as the parser reads small pieces; the parser
 * takes the encoding from the XML declaration.
 */
public final class DavInputReader extends BufferedInputStream {
    public DavInputReader(InputStream in) {
        super(in);
    }
}
