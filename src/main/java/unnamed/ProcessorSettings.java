package unnamed;

/**
 * The settings a {@link ProcessorFactory} makes a frame processor with.
 */
public interface ProcessorSettings {
}
