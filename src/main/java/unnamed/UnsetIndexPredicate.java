/*
 * Accepts IndexMapping objects whose index is Integer.MIN_VALUE; any other argument type throws
 * ClassCastException.
 */
package unnamed;

public final class UnsetIndexPredicate implements ValueFilter {
    @Override
    public boolean apply(Object mapping) {
        return ((IndexMapping) mapping).index == Integer.MIN_VALUE;
    }
}
