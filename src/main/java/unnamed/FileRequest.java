package unnamed;

import android.net.Uri;

/** A request about one file, named by its URI. */
public final class FileRequest {
    public final Uri uri;

    public FileRequest(Uri uri) {
        this.uri = uri;
    }
}
