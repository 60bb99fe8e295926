package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts the entries a listing shows while hidden files are off: those not hidden. */
public final class FileFilter2 implements FileFilter {
    @Override
    public boolean accept(File file) {
        return !FileUtils.isHiddenFile(file);
    }
}
