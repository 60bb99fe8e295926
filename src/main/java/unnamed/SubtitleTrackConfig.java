package unnamed;

import android.net.Uri;

/**
 * A side-loaded subtitle track of a media item and the bundle keys it is stored under (the keys of
 * media3's subtitle configuration: "0" to "6").
 */
public final class SubtitleTrackConfig {
    public static final String KEY_URI = "0";
    public static final String KEY_MIME_TYPE = "1";
    public static final String KEY_LANGUAGE = "2";
    public static final String KEY_SELECTION_FLAGS = "3";
    public static final String KEY_ROLE_FLAGS = "4";
    public static final String KEY_LABEL = "5";
    public static final String KEY_ID = "6";

    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final String label;
    public final String id;

    public SubtitleTrackConfig(Uri uri, String mimeType, String language, int selectionFlags, int roleFlags,
                               String label, String id) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.language = language;
        this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags;
        this.label = label;
        this.id = id;
    }

    /** The configuration the builder's values describe. */
    public SubtitleTrackConfig(MediaRequestBuilder builder) {
        this(builder.uri, builder.mimeType, builder.language, builder.selectionFlags, builder.roleFlags,
                builder.label, builder.id);
    }
}
