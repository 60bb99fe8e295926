package unnamed;

/** The configuration a MediaAdapter is made with (it keeps none of it). */
public interface SourceConfig {
}
