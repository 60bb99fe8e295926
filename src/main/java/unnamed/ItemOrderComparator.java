/*
 * Sorts OrderedItems in descending order: higher rank first, with ties broken by primaryKey and
 * then secondaryKey, each compared in reverse, so ranks 5 and 3 put 5 first.
 */
package unnamed;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
  @Override
  public final int compare(Object obj, Object obj2) {
    OrderedItem first = (OrderedItem) obj;
    OrderedItem second = (OrderedItem) obj2;
    int rankCompare = Integer.compare(second.rank, first.rank);
    if (rankCompare != 0) {
      return rankCompare;
    }
    int primaryCompare = second.primaryKey.compareTo(first.primaryKey);
    return primaryCompare != 0 ? primaryCompare : second.secondaryKey.compareTo(first.secondaryKey);
  }
}
