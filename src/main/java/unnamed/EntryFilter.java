package unnamed;

/** Decides whether a stored entry takes a pending event. */
public interface EntryFilter {
    boolean apply(Object entry);
}
