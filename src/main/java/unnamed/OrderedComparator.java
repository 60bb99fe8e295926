/*
 * Comparator base type with reversal support.
 */
package unnamed;

import java.util.Comparator;

public abstract class OrderedComparator implements Comparator {
	public OrderedComparator() { }
	/**
	 * Returns a new ReversedComparator wrapping this one; the original is not modified.
	 */
	public OrderedComparator reverse() {
		return new ReversedComparator(this);
	}
	public OrderedComparator(int ignored) { }
}
