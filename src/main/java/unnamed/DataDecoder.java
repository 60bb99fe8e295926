package unnamed;

/** A {@link StreamDecoder} over an in-memory buffer. */
public interface DataDecoder extends StreamDecoder {
}
