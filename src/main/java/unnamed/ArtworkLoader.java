package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Source of cover images that sit beside a track (a local folder or a share): lists the names in
 * the track's folder and reads one of them. The loader is cleared after each lookup.
 */
public interface ArtworkLoader {
    /** True when this loader can read the folder of the given media path. */
    boolean isAvailable(String mediaPath);

    ArrayList listNames() throws IOException;

    byte[] readFileBytes(String name) throws IOException;

    /** Drops what one lookup kept; loaders that keep nothing between lookups do nothing. */
    default void clear() {
    }
}
