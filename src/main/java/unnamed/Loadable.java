package unnamed;

import java.io.IOException;

/** A unit of loading work run by a loader thread; cancelLoad may be called from another thread. */
public interface Loadable {
    void cancelLoad();

    void load() throws IOException;
}
