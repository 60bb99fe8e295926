package unnamed;

/**
 * Tells whether a char ends a token.
 */
public interface Filter2 {

    boolean matches(char c);
}
