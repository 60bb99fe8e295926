/*
 * Collection view over a LinkedTable's keys: lookups, removal and clearing go straight to the
 * table, iteration runs through an IndexedListAdapter, and both add methods throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class SetAdapter implements Collection {
   public final LinkedTable store;

   public SetAdapter(LinkedTable store) {
      super();
      this.store = store;
   }

   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   /**
    * Empties the backing table, not only this view.
    */
   public final void clear() {
      this.store.clear();
   }

   public final boolean contains(Object element) {
      boolean found;
      // indexOfKey gives a negative index for an absent key.
      if (this.store.indexOfKey(element) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   /**
    * Stops at the first missing element; an empty argument gives true.
    */
   public final boolean containsAll(Collection elements) {
      Iterator iterator = elements.iterator();

      boolean result;
      while(true) {
         boolean hasNext = iterator.hasNext();
         if (hasNext) {
            Object element = iterator.next();
            if (this.contains(element)) {
               continue;
            }

            result = false;
            break;
         }

         result = true;
         break;
      }

      return result;
   }

   public final boolean isEmpty() {
      return this.store.isEmpty();
   }

   public final Iterator iterator() {
      return (Iterator)(new IndexedListAdapter(this.store));
   }

   public final boolean remove(Object element) {

      LinkedTable table = this.store;
      int index = table.indexOfKey(element);
      boolean removed;
      if (index >= 0) {
         // Removes the whole entry from the table.
         table.removeAt(index);
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }

   public final boolean removeAll(Collection elements) {
      final LinkedTable table = this.store;
      int size = table.size();
      boolean changed = false;
      int index = 0;

      while(true) {
         if (index >= size) {
            break;
         }

         Object key = table.keyAt(index);
         if (elements.contains(key)) {
            // After a removal the index steps back and size shrinks, so the key that moves into
            // the freed slot is checked next. Keys [a, b, c] with {a, b}: a goes at 0, b then sits
            // at 0 and goes, leaving [c].
            table.removeAt(index--);
            --size;
            changed = true;
         }

         ++index;
      }
      return changed;
   }

   public final boolean retainAll(Collection elements) {
      final LinkedTable table = this.store;
      int size = table.size();
      boolean changed = false;
      int index = 0;

      while(true) {
         if (index >= size) {
            break;
         }

         Object key = table.keyAt(index);
         if (!elements.contains(key)) {
            // Same step-back as removeAll, but here the keys absent from the argument are removed.
            table.removeAt(index--);
            --size;
            changed = true;
         }

         ++index;
      }
      return changed;
   }

   public final int size() {
      return this.store.size();
   }

   public final Object[] toArray(Object[] array) {
      LinkedTable table = this.store;
      int size = table.size();
      if (array.length < size) {
         // A too-short array is replaced by a new one of the same component type, so the caller
         // must use the returned array.
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
      }
      for (int i = 0; i < size; i++) {
         array[i] = table.keyAt(i);
      }
      // mark the end of the keys when the given array is larger
      if (array.length > size) {
         array[size] = null;
      }
      return array;
   }

   public Object[] toArray() {
      LinkedTable table = this.store;
      int size = table.size();
      // A fresh Object array holding the keys in index order.
      Object[] array = new Object[size];
      for (int i = 0; i < size; i++) {
         array[i] = table.keyAt(i);
      }
      return array;
   }
}
