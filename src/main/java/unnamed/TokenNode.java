package unnamed;

/**
 * A node of a parsed token list; accept hands it to the visitor's method for its kind.
 */
public abstract class TokenNode {
	public abstract void accept(NumberConversions visitor);
}
