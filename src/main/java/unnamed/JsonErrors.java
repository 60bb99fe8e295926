package unnamed;

import com.squareup.moshi.JsonDataException;

/** Failures of the JSON adapters. */
public final class JsonErrors {
    private JsonErrors() {
    }

    /** A value of the wrong kind: message prefix, what was found, then the reader's path. */
    public static void throwUnexpected(String actual, String path, String prefix) {
        throw new JsonDataException(prefix + actual + " at path " + path);
    }
}
