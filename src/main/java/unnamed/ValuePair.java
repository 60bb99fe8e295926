/*
 * Keeps two fixed references together and prints them as one parenthesised pair.
 */
package unnamed;

/** Two values kept together. */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        // A pair of "a" and null prints as "(a, null)", because string concatenation turns null
        // into "null".
        return "(" + first + ", " + second + ")";
    }
}
