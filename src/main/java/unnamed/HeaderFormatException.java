package unnamed;

import java.io.IOException;

/**
 * A frame header that does not follow its format.
 */
public final class HeaderFormatException extends IOException {

    public HeaderFormatException() {
        super("Invalid frame header");
    }
}
