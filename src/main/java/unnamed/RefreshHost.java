package unnamed;

/**
 * Something that reloads its content on request.
 */
public interface RefreshHost {

    void refresh();
}
