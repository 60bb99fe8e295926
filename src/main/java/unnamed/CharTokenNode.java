/*
 * Token node carrying a character and a count, dispatched to visitors through visitCharToken.
 */
package unnamed;

public final class CharTokenNode extends TokenNode {
	public char value;
	public int count;

	@Override
	public void accept(NumberConversions visitor) {
		visitor.visitCharToken(this);
	}
}
