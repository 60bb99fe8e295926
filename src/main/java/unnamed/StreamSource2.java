/*
 * Opens an InputStream, which may fail with FileNotFoundException, and reports a length.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSource2 {

    InputStream openStream() throws FileNotFoundException;

    long length();

}
