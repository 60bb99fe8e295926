package unnamed;

import java.io.IOException;

/** The connection to the SMB server failed (socket error, closed connection). */
public final class SmbTransportException extends SmbRuntimeException {
    public SmbTransportException(IOException cause) {
        super(cause);
    }

    public SmbTransportException(String message) {
        super(message);
    }
}
