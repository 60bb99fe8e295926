package unnamed;

import java.io.IOException;

/** The stream's data contradicts itself, e.g. a length beyond what the stream holds. */
public final class CorruptedStreamException extends IOException {
    public CorruptedStreamException(String message) {
        super(message);
    }
}
