package unnamed;

import java.util.NoSuchElementException;

/**
 * Failure reports that end the caller's work: each static method throws. An instance only marks
 * a kind (Checks keeps kind 2 as its type marker).
 */
public final class TypeResolutionLogger {
    public final int kind;

    public TypeResolutionLogger(int kind) {
        this.kind = kind;
    }

    /** Throws the failure message as a ZIP error, as a library call would. */
    public static void fail(String message) throws ZipArchiveException {
        throw new ZipArchiveException(message, 7);
    }

    /** A sorted set with no elements has no first or last element. */
    public static void reportEmpty() {
        throw new NoSuchElementException();
    }
}
