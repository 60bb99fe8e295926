package unnamed;

import java.io.File;

/** Writes decoded data to a cache file; false when the write failed. */
public interface FileEncoder {
    boolean writeToFile(Object data, File file, LoadOptions options);
}
