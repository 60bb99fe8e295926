/*
 * Presents the elements of a backing collection that pass a predicate as a live Set view. Every
 * call goes straight to the backing collection and filters again, so nothing is cached and size,
 * isEmpty and contains reflect later changes to it. Additions are checked against the predicate
 * first, and removals only touch elements the predicate accepts, leaving filtered-out elements in
 * the backing collection.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredCollectionView<E> extends AbstractCollection<E> implements Set<E> {
    public final Collection<E> unfiltered;
    public final Predicate2<? super E> predicate;

    public FilteredCollectionView(Collection<E> unfiltered, Predicate2<? super E> predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    @Override
    public final boolean add(E element) {
        // The predicate result goes through checkState before the backing add runs.
        AppUtils2.checkState(predicate.apply(element));
        return unfiltered.add(element);
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        // All elements are checked first, so the backing collection changes only after every check
        // has run.
        for (E element : collection) {
            AppUtils2.checkState(predicate.apply(element));
        }
        return unfiltered.addAll(collection);
    }

    @Override
    public final void clear() {
        Collection<E> unfiltered = this.unfiltered;

        Predicate2<? super E> predicate = this.predicate;

        // For random-access lists, kept elements are compacted to the front in one pass and the
        // tail is cut off, avoiding repeated shifting removals. Example: with the predicate
        // matching a, [a1, b, a2, c] becomes [b, c, a2, c] with i = 2, then clearing from index 2
        // leaves [b, c].
        if (unfiltered instanceof RandomAccess && unfiltered instanceof List) {
            List<E> unfilteredList = (List<E>) unfiltered;
            int i = 0;

            for (int j = 0; j < unfilteredList.size(); j++) {
                E e = unfilteredList.get(j);

                if (!predicate.apply(e)) {
                    if (j > i)
                        try {
                            unfilteredList.set(i, e);
                        } catch (UnsupportedOperationException | IllegalArgumentException r) {
                            // Lists that refuse set hand the work to copyFallback with the current
                            // write and read positions, and this method returns at once.
                            CharSequenceUtil.copyFallback(unfilteredList, predicate, i, j);
                            return;
                        }

                    i++;
                }
            }

            unfilteredList.subList(i, unfilteredList.size()).clear(); // delete the rest of the elements
        } else {
            Iterator<E> iterator = unfiltered.iterator();

            while (iterator.hasNext()) {
                E element = iterator.next();

                if (predicate.apply(element)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        Collection<E> unfiltered = this.unfiltered;

        boolean contains = false;

        try {
            // Backing collections that reject the argument's type or null make contains answer
            // false instead of throwing.
            contains = unfiltered.contains(obj);
        } catch (ClassCastException | NullPointerException e) {

        }

        // The predicate runs only when the backing collection already holds the object.
        return contains && predicate.apply((E) obj);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        for (Object e : collection) {
            if (!contains(e)) return false;
        }

        return true;
    }

    @Override
    public final boolean equals(Object object) {
        return GeneralUtils.setsEqual(this, object);
    }

    @Override
    public final int hashCode() {
        return GeneralUtils.hashOfSet(this);
    }

    @Override
    public final boolean isEmpty() {
        // The scan stops at the first element that passes, so it reads the whole backing
        // collection only when the view is empty or the match is last.
        Iterator<E> iterator = unfiltered.iterator();

        // Index of the first element that passes the filter, -1 if there is none.
        int index = 0;

        while (true) {
            if (iterator.hasNext()) {
                E value = iterator.next();

                if (!predicate.apply(value)) {
                    index++;
                    continue;
                }
            } else {
                index = -1;
            }

            return index == -1;
        }
    }

    @Override
    public final Iterator<E> iterator() {
        // Filtering is lazy, applied as the iterator advances.
        return com.google.common.collect.Iterators.filter(unfiltered.iterator(), predicate::apply);
    }

    @Override
    public final boolean remove(Object obj) {
        // Checking contains first keeps an element hidden by the predicate from being removed
        // through the view.
        return contains(obj) && unfiltered.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        Iterator<E> iterator = unfiltered.iterator();
        boolean modified = false;

        while (iterator.hasNext()) {
            E e = iterator.next();

            // Hidden elements stay even when listed in collection.
            if (predicate.apply(e) && collection.contains(e)) {
                iterator.remove();
                modified = true;
            }
        }

        return modified;
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        Iterator<E> iterator = unfiltered.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            E obj = iterator.next();
            // Hidden elements are kept even when absent from collection, since only visible ones
            // are candidates.
            if (predicate.apply(obj) && !collection.contains(obj)) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final int size() {
        // Counted by a full scan on every call, so size is linear in the backing collection.
        int i = 0;

        for (Object element : unfiltered) {
            if (predicate.apply((E) element)) {
                i++;
            }
        }

        return i;
    }

    @Override
    public final Object[] toArray() {
        // The filtered iterator supplies the elements, giving only visible ones in backing order.
        Iterator<E> iterator = iterator();
        ArrayList<E> list = new ArrayList<>();

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list.toArray();
    }

    @Override
    public final Object[] toArray(Object[] theArray) {
        Iterator<E> iterator = iterator();
        ArrayList<E> list = new ArrayList<>();

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list.toArray(theArray);
    }
}
