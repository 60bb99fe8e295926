/*
 * StateBase subclass holding a single mutable int count, which starts at zero.
 */
package unnamed;

public final class CounterState extends StateBase {
    public int count;
}
