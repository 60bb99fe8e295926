/*
 * Value object describing one stream. It holds a key, exactly one of two URIs, time, size and
 * bitrate values, live and encryption flags, and a segment list. Audio tracks, subtitle tracks and
 * DRM data are held as ApiConnectionState values, alongside language, label and MIME type. equals
 * and hashCode cover all twenty fields, so two instances are equal only when every field matches.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Objects;

public final class StreamInfo {

    public final String key;
    public final Uri uri;
    public final Uri secondaryUri;

    public final long startTimeUs;
    public final long endTimeUs;
    public final long sizeBytes;
    public final long bitrate;

    public final boolean live;
    public final long targetDurationUs;
    public final long windowUs;
    public final boolean encrypted;

    public final long offsetUs;
    public final long lengthUs;

    /**
     * Stored as passed with no copy, so if a caller changes the list, equals and hashCode results
     * change with it.
     */
    public final ArrayList segments;
    public final ApiConnectionState audioTracks;
    public final ApiConnectionState subtitleTracks;
    public final ApiConnectionState drmInfo;

    public final String mimeType;
    public final String language;
    public final String label;

    /**
     * Parameter order differs from field declaration order; for example, offsetUs and lengthUs
     * come after label, and mimeType comes last.
     */
    public StreamInfo(String key, Uri uri, Uri secondaryUri, long startTimeUs, long endTimeUs, long sizeBytes, long bitrate, ArrayList segments, boolean live, long targetDurationUs, long windowUs, ArrayList audioTracks, ArrayList subtitleTracks, ArrayList drmInfo, boolean encrypted, String language, String label, long offsetUs, long lengthUs, String mimeType) {
        // Exactly one of the two URIs must be set.
        AppUtils2.checkArgument((uri == null || secondaryUri == null) && (uri != null || secondaryUri != null));
        this.key = key;
        this.uri = uri;
        this.secondaryUri = secondaryUri;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.sizeBytes = sizeBytes;
        this.bitrate = bitrate;
        this.segments = segments;
        this.live = live;
        this.targetDurationUs = targetDurationUs;
        this.windowUs = windowUs;
        this.audioTracks = ApiConnectionState.copyOf(audioTracks);
        this.subtitleTracks = ApiConnectionState.copyOf(subtitleTracks);
        // drmInfo is built with sortedCopyOf under CandidateComparator(2), and that ordering is what
        // equals compares.
        this.drmInfo = ApiConnectionState.sortedCopyOf(new CandidateComparator(2), drmInfo);
        this.encrypted = encrypted;
        this.language = language;
        this.label = label;
        this.offsetUs = offsetUs;
        this.lengthUs = lengthUs;
        this.mimeType = mimeType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StreamInfo)) return false;
        StreamInfo that = (StreamInfo) o;

        // Primitives are boxed and compared with equals, which gives the same result as ==. key is
        // compared with key.equals directly, while the other references use the null-tolerant
        // Objects.equals.
        return Long.valueOf(this.startTimeUs).equals(Long.valueOf(that.startTimeUs)) && Long.valueOf(this.endTimeUs).equals(Long.valueOf(that.endTimeUs)) && Long.valueOf(this.sizeBytes).equals(Long.valueOf(that.sizeBytes)) && Long.valueOf(this.bitrate).equals(Long.valueOf(that.bitrate)) && Boolean.valueOf(this.live).equals(Boolean.valueOf(that.live)) && Long.valueOf(this.targetDurationUs).equals(Long.valueOf(that.targetDurationUs)) && Long.valueOf(this.windowUs).equals(Long.valueOf(that.windowUs)) && Boolean.valueOf(this.encrypted).equals(Boolean.valueOf(that.encrypted)) && Long.valueOf(offsetUs).equals(Long.valueOf(that.offsetUs)) && Long.valueOf(lengthUs).equals(Long.valueOf(that.lengthUs)) && key.equals(that.key) && Objects.equals(uri, that.uri) && Objects.equals(secondaryUri, that.secondaryUri) && segments.equals(that.segments) && Objects.equals(audioTracks, that.audioTracks) && Objects.equals(subtitleTracks, that.subtitleTracks) && Objects.equals(drmInfo, that.drmInfo) && Objects.equals(language, that.language) && Objects.equals(label, that.label) && Objects.equals(this.mimeType, that.mimeType);
    }

    @Override
    public final int hashCode() {
        // Values go in constructor-parameter order, and Objects.hash on this array equals
        // Arrays.hashCode of it. Every field that equals compares is included, so equal instances
        // hash alike.
        Object[] values = new Object[20];
        values[0] = this.key;
        values[1] = this.uri;
        values[2] = this.secondaryUri;
        values[3] = Long.valueOf(this.startTimeUs);
        values[4] = Long.valueOf(this.endTimeUs);
        values[5] = Long.valueOf(this.sizeBytes);
        values[6] = Long.valueOf(this.bitrate);
        values[7] = this.segments;
        values[8] = Boolean.valueOf(this.live);
        values[9] = Long.valueOf(this.targetDurationUs);
        values[10] = Long.valueOf(this.windowUs);
        values[11] = this.audioTracks;
        values[12] = this.subtitleTracks;
        values[13] = this.drmInfo;
        values[14] = Boolean.valueOf(this.encrypted);
        values[15] = this.language;
        values[16] = this.label;
        values[17] = Long.valueOf(offsetUs);
        values[18] = Long.valueOf(lengthUs);
        values[19] = mimeType;
        return Objects.hash(values);
    }

}
