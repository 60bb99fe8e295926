package unnamed;

import java.io.IOException;

/** A failure while changing an archive. */
public class ArchiveException extends IOException {
    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(Exception cause) {
        super(cause);
    }
}
