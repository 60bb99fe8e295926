package unnamed;

/** The layout pass in which items are placed. */
public final class PlacementScope {
}
