package unnamed;

import android.text.TextUtils;

/**
 * A remembered audio or subtitle track: enough of its format to find it again in a later
 * playback (id, ordinal among tracks of its type, language, label, MIME type, codecs, channels).
 */
public final class TrackInfo2 {
    public final int channels;
    public final int roleFlags;
    public final int ordinal;
    public final String id;
    public final String language;
    public final String label;
    public final String mime;
    public final String codecs;

    public TrackInfo2(int channels, int roleFlags, int ordinal, String id, String language, String label, String mime, String codecs) {
        this.channels = channels;
        this.roleFlags = roleFlags;
        this.ordinal = ordinal;
        this.id = id;
        this.language = language;
        this.label = label;
        this.mime = mime;
        this.codecs = codecs;
    }

    /** A track can be found again only by its id or by its ordinal. */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) || ordinal >= 0;
    }
}
