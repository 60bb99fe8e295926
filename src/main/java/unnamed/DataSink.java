package unnamed;

/**
 * Something data can be written to, such as a {@link StringWritableChannel}.
 */
public interface DataSink {
}
