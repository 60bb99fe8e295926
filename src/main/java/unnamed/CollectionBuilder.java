package unnamed;

/** Collects elements for an immutable collection; add returns the builder for chaining. */
public abstract class CollectionBuilder {
    public abstract CollectionBuilder add(Object element);
}
