/*
 * One shared list that is always empty: size is 0 and every get throws.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The shared empty, unmodifiable list. */
public final class Lists extends AbstractList implements RandomAccess {
    public static final Lists EMPTY = new Lists();

    private Lists() {
    }

    @Override
    public Object get(int index) {
        // No index is valid, not even 0.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
