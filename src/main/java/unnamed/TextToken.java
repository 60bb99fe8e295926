/*
 * TypeSpec subclass whose only constructor passes label and text to the superclass.
 */
package unnamed;

public final class TextToken extends TypeSpec {
    public TextToken(String label, CharSequence text) {
        super(label, text);
    }
}
