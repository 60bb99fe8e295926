/*
 * An immutable hash set that holds its elements twice. A dense array serves iteration, copying and
 * list views, and an open-addressed table serves membership tests. The hash, mask and size come
 * precomputed from the creator. EMPTY has an empty table, so contains always returns false for it.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class RegularImmutableSet extends EntrySet {
  public static final Object[] EMPTY_ARRAY = new Object[0];
  public static final RegularImmutableSet EMPTY =
      new RegularImmutableSet(
          0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);


  public final transient Object[] elements;

  /**
   * Returned as-is by hashCode and never recomputed from the elements.
   */
  public final transient int hash;
  public final transient Object[] table;
  /**
   * Index mask for table probing. It must be less than the table length, and the table needs at
   * least one null slot, or a probe for a missing element never ends.
   */
  public final transient int mask;
  public final transient int size;


  public RegularImmutableSet(
      int hash,
      int mask,
      int size,
      Object[] elements,
      Object[] table) {
    this.elements = elements;
    this.hash = hash;
    this.table = table;
    this.mask = mask;
    this.size = size;
  }

  @Override
  public final int copyInto(Object[] dst) {
    Object[] cAsc = elements;
    int cCount = size;
    // Copies the first size elements to the start of dst, which must hold at least size slots, and
    // returns that count.
    System.arraycopy(cAsc, 0, dst, 0, cCount);
    return cCount;
  }

  @Override
  public final int length() {
    return size;
  }

  @Override
  public final int offset() {
    return 0;
  }

  @Override
  public final boolean contains(Object o) {
    if (o != null) {
      Object[] cTable = this.table;
      if (cTable.length != 0) {
        // Open-addressing probe starting at the smeared hash
        int cRetIdx = ((int) (Integer.rotateLeft((int) (o.hashCode() * -862048943L), 15) * 461845907L));
        while (true) {
          cRetIdx &= this.mask;
          Object cCurEntry = cTable[cRetIdx];
          // An empty slot ends the probe: the element is not in the set.
          if (cCurEntry == null) break;

          if (cCurEntry.equals(o)) return true;
          // Linear probing moves to the next slot, and the mask wraps it past the end on the next
          // pass.
          cRetIdx++;
        }
      }
    }
    return false;
  }

  @Override
  public final ListIterator listIterator2() {
    return getList().listIterator(0);
  }

  @Override
  public final Object[] internalArray() {
    return elements;
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final ApiConnectionState asList() {
    return ApiConnectionState.asImmutableList(size, elements);
  }

  @Override
  public final Iterator iterator() {
    return getList().listIterator(0);
  }

  @Override
  public final int size() {
    return size;
  }
}
