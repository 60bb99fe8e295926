package unnamed;

import org.tukaani.xz.XZIOException;

/** An XZ/LZMA stream was used after it was finished or closed, or its limits were exceeded. */
public class StreamFinishedException extends XZIOException {
    public StreamFinishedException(String message) {
        super(message);
    }
}
