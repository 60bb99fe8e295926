/*
 * Exposes bytes through an InputStream together with their size, on top of both result-provider
 * interfaces.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ByteSource extends ResultProvider, CheckedResultProvider {

    InputStream openInputStream() throws IOException;

    int getSize();
}
