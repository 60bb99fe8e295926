/*
 * Contract for objects that write themselves to a ZeroPaddingWriter and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Writable {
    void write(ZeroPaddingWriter writer) throws IOException;
}
