package unnamed;

/** The options of one API. */
public interface ApiOptions {
}
