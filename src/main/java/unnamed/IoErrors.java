package unnamed;

import java.io.IOException;

/** Throws an IOException with the message (callers need not declare it). */
public final class IoErrors {
    public static void raise(String message) {
        IoErrors.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
