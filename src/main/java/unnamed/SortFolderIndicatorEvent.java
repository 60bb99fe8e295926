package unnamed;

/** Posted on the RxBus when a sort order was stored, so the list pages redraw their sort arrows. */
public final class SortFolderIndicatorEvent {
}
