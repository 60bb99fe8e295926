package unnamed;

/**
 * The metadata held beside a value in a {@link ValueMetadataPair}.
 */
public interface EntryMetadata {
}
