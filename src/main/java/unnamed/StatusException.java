/*
 * IOException that wraps a cause and carries an integer status code.
 */
package unnamed;

import java.io.IOException;

public final class StatusException extends IOException {
    public final int statusCode;

    public StatusException(Throwable cause, int statusCode) {
        super(cause);
        this.statusCode = statusCode;
    }
}
