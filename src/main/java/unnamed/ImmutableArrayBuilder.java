/*
 * Collection builder that rejects null elements, appends through addElement, and builds an
 * immutable result. build picks the result by element count: the shared empty set for zero
 * elements, a SingletonImmutableList for one, and EntrySet.of over a trimmed copy of the contents
 * for more.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ImmutableArrayBuilder extends ArrayBuilder {
    public ImmutableArrayBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final CollectionBuilder add(Object element) {
        addChecked(element);
        return this;
    }

    public final void addChecked(Object element) {
        // getClass throws NullPointerException for a null element before anything is stored.
        element.getClass();
        addElement(element);
    }

    /**
     * Zero and one elements return dedicated results. Larger counts go through EntrySet.of, and the
     * builder's count becomes the result's size.
     */
    public final EntrySet build() {
        int count = this.size;
        if (count == 0) {
            int ignored = RegularImmutableSet.EMPTY.size;
            return RegularImmutableSet.EMPTY;
        } else if (count != 1) {
            Object[] elements = this.contents;
            // Only the first count slots are copied, so unused capacity in contents does not reach
            // the result.
            EntrySet set = EntrySet.of(Arrays.copyOf(elements, count));
            this.size = set.size();
            this.forceCopy = true;
            return set;
        } else {
            // A single element is read from slot 0; requireNonNull repeats the non-null rule that
            // add already enforces.
            Object element = this.contents[0];
            Objects.requireNonNull(element);
            int ignored = RegularImmutableSet.EMPTY.size;
            return new SingletonImmutableList(element);
        }
    }
}
