package unnamed;

import java.io.IOException;

/** Base of the I/O failures of media reading (data and parsing errors). */
public class MediaExceptionBase extends IOException {
    public MediaExceptionBase(String message) {
        super(message);
    }

    public MediaExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    public MediaExceptionBase(Throwable cause) {
        super(cause);
    }
}
