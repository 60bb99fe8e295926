package unnamed;

/** The initialization entry a playlist entry (RequestBase) depends on. */
public interface RequestSource {
}
