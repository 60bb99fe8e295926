/*
 * Holds one string, assigned once by the constructor and never reassigned.
 */
package unnamed;

public final class NamedText {
    public final String text;

    public NamedText(String text) {
        this.text = text;
    }
}
