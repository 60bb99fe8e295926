package unnamed;

import android.net.Uri;

/** The values of a side-loaded subtitle track, set one by one before the SubtitleTrackConfig is made. */
public final class MediaRequestBuilder {
    public Uri uri;
    public String mimeType;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public String label;
    public String id;

    public MediaRequestBuilder(Uri uri) {
        this.uri = uri;
    }
}
