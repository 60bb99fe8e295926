/*
 * Mutable holder for one int that callers can update in place.
 */
package unnamed;

public final class IntHolder2 {
    public int value;
}
