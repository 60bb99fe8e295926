package unnamed;

/**
 * Reads tokens one after the other: advance moves past the current token, readString reads the
 * next one as a string.
 */
public interface TokenReader {

    void advance();

    String readString();
}
