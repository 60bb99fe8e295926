/*
 * Implements Marker2 with no members and adds no behaviour of its own.
 */
package unnamed;

public final class EmptyImpl implements Marker2 {
}
