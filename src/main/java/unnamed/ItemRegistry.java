/*
 * Interface exposing a sparse array of items and creating an item from a key and item type.
 */
package unnamed;

import android.util.SparseArray;

public interface ItemRegistry {
    SparseArray getItems();

    Listener3 createItem(int key, ItemType itemType);
}
