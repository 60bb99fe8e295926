package unnamed;

import java.io.IOException;

/**
 * Thrown when media data breaks the format it claims to be in.
 */
public final class MalformedStreamException extends IOException {

    public MalformedStreamException(String message) {
        super(message);
    }

    /** The data of a container or stream is malformed. */
    public static MalformedStreamException malformed(String message) {
        return new MalformedStreamException(message);
    }
}
