package unnamed;

import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;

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

    /** Same as isValid: the remembered track can be looked for in a later playback. */
    public boolean isAvailable() {
        return isValid();
    }

    /**
     * The supported track of the given type that spec remembers: the one with spec's id, else the
     * one at spec's ordinal (among tracks of the type) when its language and MIME type agree, else
     * the only track whose language, MIME type and channel count agree. Null when none or several.
     */
    public static TrackInfo findTrack(Tracks tracks, int type, TrackInfo2 spec) {
        if (tracks == null || spec == null || !spec.isValid()) {
            return null;
        }
        TrackInfo byOrdinal = null;
        TrackInfo unique = null;
        int uniqueCount = 0;
        int ordinal = 0;
        for (int g = 0; g < tracks.getGroups().size(); g++) {
            Tracks.Group group = tracks.getGroups().get(g);
            if (group.getType() != type) {
                continue;
            }
            for (int i = 0; i < group.length; i++, ordinal++) {
                if (!group.isTrackSupported(i, false)) {
                    continue;
                }
                Format format = group.getTrackFormat(i);
                TrackInfo info = new TrackInfo(g, group.getMediaTrackGroup(), i, null, group.getTrackSupport(i),
                        format.label, format.codecs);
                if (!TextUtils.isEmpty(spec.id) && TextUtils.equals(spec.id, format.id)) {
                    return info;
                }
                if (spec.matches(format)) {
                    if (ordinal == spec.ordinal) {
                        byOrdinal = info;
                    }
                    unique = info;
                    uniqueCount++;
                }
            }
        }
        if (byOrdinal != null) {
            return byOrdinal;
        }
        return uniqueCount == 1 ? unique : null;
    }

    /** Every field spec remembers (language, MIME type, channels) agrees with format; empty ones match anything. */
    public boolean matches(Format format) {
        if (!TextUtils.isEmpty(language) && !TextUtils.equals(PlaybackController2.normalizeLanguage(language),
                PlaybackController2.normalizeLanguage(format.language))) {
            return false;
        }
        if (!TextUtils.isEmpty(mime) && !TextUtils.equals(mime, format.sampleMimeType)) {
            return false;
        }
        return channels <= 0 || format.channelCount <= 0 || channels == format.channelCount;
    }
}
