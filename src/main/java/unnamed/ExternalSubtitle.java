package unnamed;

import android.text.TextUtils;

/** A subtitle file found beside a video or by a search: its URI, MIME type, language, label (file name) and path. */
public final class ExternalSubtitle {
    public final String uri;
    public final String mimeType;
    public final String language;
    public final String label;
    public final String path;

    public ExternalSubtitle(String uri, String mimeType, String language, String label, String path) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.language = language;
        this.label = label;
        this.path = path;
    }

    /** A subtitle can be loaded only when it has a URI. */
    public boolean isValid() {
        return !TextUtils.isEmpty(uri);
    }

    /** Loadable and of a known subtitle MIME type. */
    public boolean isSupported() {
        return isValid() && !TextUtils.isEmpty(mimeType);
    }
}
