/*
 * Read-only multimap over a keyed map of value lists, with its total value count fixed at
 * construction. get returns the stored list or a shared empty list. keySet is built once and
 * cached on the map, and values and entries are walked by the multimap value and iterator types.
 * clear and put throw UnsupportedOperationException. The lazy key-set and map-view factories throw
 * AssertionError, because keySet and asMap are overridden not to call them.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap backed by a map from keys to value collections that rejects every change.
 */
public class ImmutableKeyedMultimap extends BaseMultimap implements Serializable {
   /**
    * Total number of key-value pairs as given to the constructor; size() returns it without
    * counting.
    */
   public final transient int size;
   public final transient DefaultRequestType map;

   @Override
   public Map asMap() {
      return this.getMap();
   }

   @Override
   public final void clear() {
       throw new UnsupportedOperationException();
   }

   @Override
   public final boolean containsValue(Object value) {
      // A null value returns false without calling the superclass lookup.
      return value == null ? false : super.containsValue(value);
   }

   @Override
   public final Map createAsMap() {
       throw new AssertionError("should never be called");
   }

   @Override
   public final Collection createValues() {
      return new MultimapValues(this);
   }

   @Override
   public final Set createKeySet() {
      throw new AssertionError("unreachable");
   }

   @Override
   public final Collection values() {
      return (FixedSizeCollection) super.values();
   }

   @Override
   public final Iterator entryIterator() {
      return new MultimapIterator(this);
   }

   @Override
   public final Collection get(Object key) {
      ApiConnectionState collection = (ApiConnectionState) this.map.get(key);
      if (collection == null) {
         ListIterator emptyCursor = ApiConnectionState.EMPTY_CURSOR;
         collection = RegularImmutableList.EMPTY;
      }
      return collection;
   }

   @Override
   public final Set keySet() {
      DefaultRequestType map = this.map;
      // The key set is cached on the map itself, so later calls and any other holder of that map
      // share one instance.
      EntrySet keySet = map.cachedKeySet;
      if (keySet == null) {
         keySet = map.createKeySet();
         map.cachedKeySet = keySet;
      }
      return keySet;
   }

   @Override
   public final boolean put(Object key, Object value) {
       throw new UnsupportedOperationException();
   }

   @Override
   public final int size() {
       return size;
   }

   public AbstractSortedMap getMap() {
       return map;
   }

   public ImmutableKeyedMultimap(DefaultRequestType map, int size) {
      super(0);
      this.map = map;
      this.size = size;
   }
}
