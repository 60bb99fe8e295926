package unnamed;

import android.net.Uri;

/**
 * A persisted document tree grant: the tree URI and the volume id and path within the volume
 * that its document id ("volume:path") names.
 */
public final class TreeGrant {
    public Uri uri;
    public String volume;
    public String path;
}
