package unnamed;

/** One entry of the arrays a FastFallbackConnector can be made with. */
public interface EntryInfo {
}
