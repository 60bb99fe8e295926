/*
 * Builder that appends elements one at a time or from a list, then passes its current size and
 * contents array to ApiConnectionState.asImmutableList.
 */
package unnamed;

public final class ImmutableListBuilder extends ArrayBuilder {
    public ImmutableListBuilder(int n) {
        super(n);
    }

    @Override
    public final CollectionBuilder add(Object o) {
        // Returns this builder so that calls can be chained.
        addElement(o);
        return this;
    }

    /** Adds each element of elements, in order. */
    public final ImmutableListBuilder addAll(java.util.List elements) {
        for (Object element : elements) {
            addElement(element);
        }
        return this;
    }

    public final RegularImmutableList build() {
        // Sets the inherited forceCopy flag, then builds from the current size and contents array
        // without copying them here.
        forceCopy = true;
        return ApiConnectionState.asImmutableList(this.size, this.contents);
    }
}
