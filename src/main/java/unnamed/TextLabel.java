/*
 * An ItemPair whose string form is its label field, which may be null.
 */
package unnamed;

public final class TextLabel extends ItemPair {

    public String label;

    @Override
    public String toString() { return this.label; }
}
