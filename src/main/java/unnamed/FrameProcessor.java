package unnamed;

/**
 * A video frame processor, as a {@link ProcessorFactory} makes it.
 */
public interface FrameProcessor {
}
