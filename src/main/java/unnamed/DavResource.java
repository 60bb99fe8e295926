/*
 * An immutable record that DavResponseBuilder.build fills: a directory always has size 0, and a
 * size or time the server didn't report is stored as 0.
 */
package unnamed;

/** One resource of a PROPFIND multistatus answer. */
public final class DavResource {
    public final DavUrl href;
    public final String displayName;
    public final boolean isDirectory;
    public final long size;
    public final long modified;

    public DavResource(DavUrl href, String displayName, boolean isDirectory, long size, long modified) {
        this.href = href;
        this.displayName = displayName;
        this.isDirectory = isDirectory;
        this.size = size;
        this.modified = modified;
    }
}
