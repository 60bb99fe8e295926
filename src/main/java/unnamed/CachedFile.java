/*
 * Immutable pair of a File and the LocaleTag stored with it as metadata.
 */
package unnamed;

import java.io.File;

public final class CachedFile {

    public final File file;
    public final LocaleTag metadata;

    public CachedFile(File file, LocaleTag metadata) {
        this.file = file;
        this.metadata = metadata;
    }
}
