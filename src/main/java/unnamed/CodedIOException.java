/*
 * An IOException carrying an error code, where 0 becomes 11, and a retry delay clamped to at least
 * zero; for example, -5 ms becomes 0.
 */
package unnamed;

import java.io.IOException;

public final class CodedIOException extends IOException {

    public final int errorCode;
    public final long retryDelayMillis;

    public CodedIOException(int code, long retryDelayMillis, String message, Throwable cause) {
        super(message, cause);

        if (code == 0) {
            code = 11;
        }

        this.errorCode        = code;
        this.retryDelayMillis = Math.max(0L, retryDelayMillis);
    }
}
