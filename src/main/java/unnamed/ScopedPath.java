/*
 * Stores a named directory by its canonical path and tests whether another file resolves to that
 * directory or to something beneath it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class ScopedPath {
    public final String name;
    public final String canonicalPath;
    public ScopedPath(File path, String name) throws IOException {
        this.name = name;
        // A null directory stores an empty path, so contains returns false for every argument; an
        // IOException from canonicalisation passes out of the constructor.
        this.canonicalPath = path != null ? path.getCanonicalPath() : "";
    }
    /**
     * The argument is canonicalised before comparison. With base "/a/b", "/a/b/c" matches and "/a/bc" does not.
     */
    public final boolean contains(File path) {
        if (path != null) {
            final String base = canonicalPath;
            if (!TextUtils.isEmpty(base)) {
                final String f;
                try {
                    f = path.getCanonicalPath();
                } catch (IOException e) {
                    // A path that cannot be canonicalised counts as outside the directory.
                    return false;
                }
                if (f.equals(base) || f.startsWith(base + File.separator)) {
                    return true;
                }
            }
        }
        return false;
    }
}
