package unnamed;

import java.io.File;

/**
 * Writes a decoded resource to a cache file (false when the write failed); getVersion says how
 * the encoded data is kept.
 */
public interface ResourceFileEncoder {
    boolean encodeToFile(Object resource, File file, LoadOptions options);

    int getVersion(LoadOptions options);
}
