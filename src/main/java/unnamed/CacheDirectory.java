/*
 * Holds a named directory path with two FileNode stores, normalising the path once at
 * construction.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public final class CacheDirectory {
    public final String name;
    public final String path;
    public final FileNode primaryStore;
    public final FileNode secondaryStore;

    public CacheDirectory(String name, String path, FileNode definition, SmbFileNode smbFile) {
        this.name = name;
        String trimmed = FileUtils.stripTrailingSlashes(path);
        // If stripping leaves nothing, the root separator is used, so path is never empty and
        // isValid in practice depends only on name.
        this.path = TextUtils.isEmpty(trimmed) ? File.separator : trimmed;
        this.primaryStore = definition;
        this.secondaryStore = smbFile;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.path);
    }
}
