package unnamed;

import android.net.Uri;

/** One row of a DocumentsProvider query: the document's URI, name, MIME type, size, time and flags. */
public final class DocumentInfo {
    public final Uri uri;
    public final String name;
    public final String mimeType;
    public final long size;
    public final long lastModified;
    public final int flags;

    public DocumentInfo(Uri uri, String name, String mimeType, long size, long lastModified, int flags) {
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.lastModified = lastModified;
        this.flags = flags;
    }
}
