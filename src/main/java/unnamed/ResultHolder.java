/*
 * Mutable holder pairing a value with a flag that marks it as set.
 */
package unnamed;

public final class ResultHolder {
    public Object value;
    public boolean ready;
}
