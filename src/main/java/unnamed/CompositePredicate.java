package unnamed;

import java.util.List;

/**
 * True when every one of its predicates is true, checked in order.
 */
public final class CompositePredicate implements Predicate2 {

    public final List<Predicate2> components;

    public CompositePredicate(List<Predicate2> components) {
        this.components = components;
    }

    @Override
    public boolean apply(Object input) {
        for (Predicate2 component : components) {
            if (!component.apply(input)) {
                return false;
            }
        }
        return true;
    }
}
