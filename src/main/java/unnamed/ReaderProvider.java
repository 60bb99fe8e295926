package unnamed;

/**
 * Supplies an EntryReader on each call to provideReader.
 */
public interface ReaderProvider {
    EntryReader provideReader();
}
