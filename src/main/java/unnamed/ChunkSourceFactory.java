package unnamed;

/** Marker for the factory that a chunk sample stream is given; the stream only holds it. */
public interface ChunkSourceFactory {
}
