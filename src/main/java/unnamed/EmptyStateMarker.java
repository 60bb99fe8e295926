package unnamed;

/** The saved state standing for "no parent state": it holds nothing. */
public final class EmptyStateMarker extends SavedState {
    public EmptyStateMarker() {
        super();
    }
}
