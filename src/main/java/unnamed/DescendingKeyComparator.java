/*
 * Orders objects by an integer key from keyExtractor, with the largest key first.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingKeyComparator implements Comparator {
    public final KeyFunction keyExtractor;

    public DescendingKeyComparator(KeyFunction keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final int compare(Object a, Object b) {
        KeyFunction keyExtractor = this.keyExtractor;
        // Subtracting a's key from b's puts higher keys first: keys 5 and 2 give -3, so 5 sorts
        // first.
        return keyExtractor.extractKey(b) - keyExtractor.extractKey(a);
    }
}
