package unnamed;

/** An item ranked for ordering: by rank, then primaryKey, then secondaryKey (see ItemOrderComparator). */
public final class OrderedItem {
  public final int rank;
  public final String primaryKey;
  public final String secondaryKey;

  public OrderedItem(int rank, String primaryKey, String secondaryKey) {
    this.rank = rank;
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
  }
}
