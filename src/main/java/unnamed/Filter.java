/*
 * Predicate deciding whether a given FilterItem is accepted.
 */
package unnamed;

public interface Filter {
    boolean matches(FilterItem item);
}
