/*
 * Closeable source that reads into a Buffer2 sink for a given byte count and exposes a
 * SourceTimeout.
 */
package unnamed;

import java.io.Closeable;

public interface ReadableSource extends Closeable {

  long read(Buffer2 sink, long byteCount);

  SourceTimeout timeout();
}
