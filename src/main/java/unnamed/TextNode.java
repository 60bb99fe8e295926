/*
 * Holds a stretch of unmatched text; its length is the text's length, and it never counts as a
 * match.
 */
package unnamed;

/**
 * Plain text that no token matched.
 */
public final class TextNode implements Node {
    public final String text;

    public TextNode(String text) {
        this.text = text;
    }

    @Override
    public int getLength() {
        // Counts UTF-16 units, so a character outside the basic plane adds two.
        return text.length();
    }

    @Override
    public boolean isMatch() {
        return false;
    }

    @Override
    public String toString() {
        return "TextNode{" + text + "}";
    }
}
