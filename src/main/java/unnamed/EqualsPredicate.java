/*
 * Tests whether an input equals the stored ItemKey, using the input's own equals.
 */
package unnamed;

public final class EqualsPredicate implements Predicate2 {
    public final ItemKey target;

    public EqualsPredicate(ItemKey target2) {
        this.target = target2;
    }

    @Override
    public final boolean apply(Object input) {
        // The input is cast to ItemKey, so an input of another type throws ClassCastException.
        return ((ItemKey) input).equals(this.target);
    }
}
