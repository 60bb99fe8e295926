package unnamed;

import java.io.IOException;

/**
 * The input does not follow its format.
 */
public final class FormatException extends IOException {

    public FormatException() {
        super("Compressed data is corrupt");
    }
}
