package unnamed;

import java.io.IOException;

/**
 * A failure of ContentDataSource, with the playback error code it stands for (2000 an I/O error,
 * 2005 a file not found, 2008 a position out of range).
 */
public final class ContentSourceException extends IOException {
    public final int reason;

    public ContentSourceException(IOException cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
