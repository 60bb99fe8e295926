/*
 * Flattens a map-based multimap into one iterator over all key/value pairs, walking each key's
 * value collection in turn. Subclasses decide what each step yields through transform. Removal
 * keeps the owner's map and total size in step with the removed value.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public abstract class MultimapFlatIterator implements Iterator {
	public final MapBasedMultimap owner;
	public final Iterator outerIterator;
	public Object currentKey;
	/**
	 * The collection behind innerIterator, kept so that remove can tell when the key has no values
	 * left.
	 */
	public Collection currentValues;
	public Iterator innerIterator;

	public MultimapFlatIterator(MapBasedMultimap mapBasedMultimap) {
		this.owner = mapBasedMultimap;
		this.outerIterator = mapBasedMultimap.map.entrySet().iterator();
		this.currentKey = null;
		this.currentValues = null;
		this.innerIterator = Collections.emptyIterator();
	}

	@Override
	public final boolean hasNext() {
		return this.outerIterator.hasNext() || this.innerIterator.hasNext();
	}

	@Override
	public final Object next() {
		Iterator it = this.innerIterator;
		// When the current key's values are used up, moves to the next map entry and starts on its
		// collection.
		if (!it.hasNext()) {
			Map.Entry entry = (Map.Entry) this.outerIterator.next();
			this.currentKey = entry.getKey();
			Collection collection = (Collection) entry.getValue();
			this.currentValues = collection;
			it = collection.iterator();
			this.innerIterator = it;
		}
		return transform(this.currentKey, it.next());
	}

	/**
	 * Builds the element returned by next from the current key and one of its values.
	 */
	public abstract Object transform(Object obj, Object obj2);

	@Override
	public final void remove() {
		// Removes from the current key's collection; once it is empty, the key is dropped from the
		// map, so no empty collections are left behind.
		this.innerIterator.remove();
		Collection collection = this.currentValues;
		Objects.requireNonNull(collection);
		if (collection.isEmpty()) {
			this.outerIterator.remove();
		}
		MapBasedMultimap mapBasedMultimap = this.owner;
		// The owner's cached total is decremented by hand because removing through the iterators
		// does not update it.
		mapBasedMultimap.totalSize--;
	}
}
