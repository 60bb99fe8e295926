package unnamed;

import java.io.IOException;

/** A proxy request that cannot be served; the message carries the status text. */
public final class RequestException extends IOException {
    public RequestException(String message) {
        super(message);
    }
}
