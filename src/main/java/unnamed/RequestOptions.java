package unnamed;

/** The DRM data of a playlist entry (RequestBase). */
public interface RequestOptions {
}
