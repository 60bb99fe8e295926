/*
 * Character token type holding a single symbol passed to CharToken.
 */
package unnamed;

public final class UnexpectedCharacterToken extends CharToken {

    public UnexpectedCharacterToken(char symbol) {
        super(symbol);
    }
}
