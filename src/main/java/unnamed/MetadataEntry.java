package unnamed;

/** One entry of a {@link TimedMetadata}: a frame, tag or descriptor read from the media. */
public interface MetadataEntry {
    /** Copies what this entry holds into the builder; entries without such values leave it as is. */
    default void writeTo(MediaMetadataBuilder builder) {
    }
}
