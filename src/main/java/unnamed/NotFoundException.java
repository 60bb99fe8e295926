package unnamed;

import java.io.IOException;

/** An SMB path that does not exist. */
public final class NotFoundException extends IOException {
    public NotFoundException(String message) {
        super(message);
    }
}
