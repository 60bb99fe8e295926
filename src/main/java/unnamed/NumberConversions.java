package unnamed;

/**
 * Visits token nodes, one method per node kind.
 */
public interface NumberConversions {
	void visitCharToken(CharTokenNode node);
}
