package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/** Path string helpers for database keys and MediaStore queries. */
public final class PathUtils {
    private PathUtils() {
    }

    /** The path without trailing separators, the form stored as a key. */
    public static String normalizePath(String path) {
        return FileUtils.stripTrailingSlashes(path);
    }

    /** A folder's key in content_folder_view: one trailing separator, the form queryTypeForPath looks up. */
    public static String normalize(String path) {
        return FileUtils.normalizeTrailingSeparator(path);
    }

    public static String withTrailingSeparator(String path) {
        return FileUtils.normalizeTrailingSeparator(path);
    }

    /** The canonical form of path (symbolic links, "." and ".." resolved); path itself when that fails. */
    public static String getCanonicalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException | SecurityException e) {
            return path;
        }
    }

    /** The name of the folder that holds path. */
    public static String getParentName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File parent = new File(normalizePath(path)).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /**
     * True for the virtual folders (categories, albums) whose listed items stand for files
     * elsewhere; operations rebuild the real nodes from the items' paths.
     */
    public static boolean needsPathItems(String path) {
        return path != null && (path.startsWith("#") || path.startsWith("album#"));
    }
}
