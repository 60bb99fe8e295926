package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

/**
 * The UTF-8 reader as the built-in adapters see it. Moshi's reader does the reading: fillPeeked
 * consumes a boolean and keeps its code in peekedToken (5 true, 6 false; -1 for any other token,
 * which stays unread), and the adapter then marks it used (peekedToken 0, the level's index in
 * pathIndices advanced). Read failures pass through unchecked.
 */
public final class JsonValueReader {
    public final JsonReader reader;
    public int peekedToken;
    public int[] pathIndices = new int[32];
    public int depth = 1;

    public JsonValueReader(JsonReader reader) {
        this.reader = reader;
    }

    public int fillPeeked() {
        try {
            if (reader.peek() == JsonReader.Token.BOOLEAN) {
                peekedToken = reader.nextBoolean() ? 5 : 6;
            } else {
                peekedToken = -1;
            }
            return peekedToken;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public JsonReader.Token peekToken() {
        try {
            return reader.peek();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public int nextInt() {
        try {
            return reader.nextInt();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public String path() {
        return reader.getPath();
    }

    public String getPath() {
        return reader.getPath();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
