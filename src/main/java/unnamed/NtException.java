package unnamed;

import java.io.IOException;

/**
 * An SMB failure reported by the server with an NTSTATUS code.
 */
public class NtException extends IOException {

    public final long status;

    public NtException(long status, String message) {
        super(message);
        this.status = status;
    }
}
