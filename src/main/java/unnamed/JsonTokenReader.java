package unnamed;

/**
 * A JSON token reader as the name-to-value promotion sees it: peeked holds the buffered token code
 * (0 none; 12, 13, 14 a name in double quotes, single quotes or unquoted, which become the string
 * codes 8, 9 and 10).
 */
public abstract class JsonTokenReader {
    public int peeked;

    /** Reads the next token and returns its code. */
    public abstract int doPeek();

    /** The failure for a token other than the expected kind. */
    public abstract IllegalStateException unexpectedToken(String expected);
}
