/*
 * Orders Comparable values in descending natural order by calling right.compareTo(left), and its
 * reverse is the shared natural ordering. Comparing 2 with 5 returns a positive value, which
 * places 5 first. Calling getClass on the left value makes a null left fail with a
 * NullPointerException.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseNaturalOrdering extends OrderedComparator implements Serializable {
  public static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();

  @Override
  public OrderedComparator reverse() {
    return NaturalOrdering.NATURAL_ORDER;
  }

  @Override
  public int compare(Object left, Object right) {
    Comparable<Object> leftComparable = (Comparable<Object>) left;
    Comparable<Object> rightComparable = (Comparable<Object>) right;
    leftComparable.getClass();
    return (left == rightComparable) ? 0 : rightComparable.compareTo(leftComparable);
  }

  @Override
  public String toString() {
    return "Ordering.natural().reverse()";
  }

  public ReverseNaturalOrdering() {
    super(0);
  }

}
