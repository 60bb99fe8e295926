package unnamed;

import java.io.Closeable;
import java.io.InputStream;

/** A response body's bytes: a buffer that can be filled ahead, and a stream over what follows. */
public interface BodySource extends Closeable {
    /** Fills the buffer to at least byteCount bytes; false when the body ends first. */
    boolean request(long byteCount);

    Buffer2 buffer();

    InputStream inputStream();
}
