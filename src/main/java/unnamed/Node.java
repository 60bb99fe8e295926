package unnamed;

/**
 * A node of a highlighted text: plain text, or a match of a grammar token.
 */
public interface Node {

    /** Length of the text that the node covers. */
    int getLength();

    /** Whether the node is a token match rather than plain text. */
    boolean isMatch();
}
