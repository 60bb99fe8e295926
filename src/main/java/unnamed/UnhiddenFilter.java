/*
 * Accepts only traces whose released flag is false.
 */
package unnamed;

import java.util.function.Predicate;

public final class UnhiddenFilter implements Predicate<ScopeOpenedTrace> {
    @Override
    public boolean test(ScopeOpenedTrace reference) {
        return !reference.released;
    }
}
