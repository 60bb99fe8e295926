package unnamed;

/**
 * A token made of one char.
 */
public abstract class CharToken {
    public final char symbol;

    public CharToken(char symbol) {
        this.symbol = symbol;
    }
}
