package unnamed;

/** One entry's state of the arrays a FastFallbackConnector can be made with. */
public interface EntryState {
}
