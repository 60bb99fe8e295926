package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Throwing helpers for failed checks. */
public final class UpdateChecker {
    private UpdateChecker() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** An I/O failure raised where no IOException can be declared. */
    public static void throwIo(String message) {
        throw new UncheckedIOException(new IOException(message));
    }
}
