/*
 * Exposes an ArrayList as an Iterable; iterator() returns the list's own iterator, so iteration
 * sees later changes to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListIterable<E> implements Iterable<E> {
  public final ArrayList<E> items;

  public ListIterable(ArrayList<E> items) {
    this.items = items;
  }

  @Override
  public final Iterator<E> iterator() {
    return this.items.iterator();
  }
}
