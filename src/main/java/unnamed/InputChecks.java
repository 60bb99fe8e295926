package unnamed;

import java.io.EOFException;

/** Failures of reading an input. */
public final class InputChecks {
    private InputChecks() {
    }

    /** The input ended where more data was needed. */
    public static void failEndOfInput() throws EOFException {
        throw new EOFException();
    }
}
