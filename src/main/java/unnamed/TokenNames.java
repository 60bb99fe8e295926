package unnamed;

import com.squareup.moshi.JsonReader;

/** Names of JSON tokens for error messages. */
public final class TokenNames {
    private TokenNames() {
    }

    /** The token's name, e.g. STRING or BEGIN_ARRAY. */
    public static String describe(JsonReader.Token token) {
        return String.valueOf(token);
    }
}
