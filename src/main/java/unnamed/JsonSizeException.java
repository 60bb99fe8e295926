package unnamed;

import java.io.IOException;

/**
 * A JSON response that cannot be used: too large (code 8) or of the wrong shape (code 11).
 */
public final class JsonSizeException extends IOException {

    public final int code;
    public final long value;

    public JsonSizeException(int code, long value, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.value = value;
    }
}
