/*
 * An IOException subtype offering message-only, cause-only and message-plus-cause constructors,
 * all passed straight to IOException.
 */
package unnamed;

import java.io.IOException;

public class AppIoException extends IOException {

    public AppIoException(String msg) {
        super(msg);
    }

    public AppIoException(Throwable cause) {
        super(cause);
    }

    public AppIoException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
