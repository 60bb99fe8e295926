package unnamed;

import java.io.IOException;

/** The streamed file is locked by another request; the client may retry. */
public final class StreamBusyException extends IOException {
    public StreamBusyException(String message) {
        super(message);
    }
}
