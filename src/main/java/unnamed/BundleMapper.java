/*
 * Applies one of three conversions, chosen by the kind fixed at construction. Kind 0 rebuilds a
 * SubtitleTrackConfig from a Bundle, kind 1 reads a SegmentTimeline's durationUs, and any other
 * kind returns the input cast to MediaItem.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import android.net.Uri;
import android.os.Bundle;

public final class BundleMapper implements ListOwner {
    public final int kind;

    public BundleMapper(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                Bundle bundle = (Bundle) input;
                Uri uri = (Uri) bundle.getParcelable(SubtitleTrackConfig.KEY_URI);
                // A bundle without a URI fails with a NullPointerException. Every other key is
                // optional: the two flag fields default to 0 and the strings to null.
                if (uri == null) {
                    throw null;
                }
                String mimeType = bundle.getString(SubtitleTrackConfig.KEY_MIME_TYPE);
                String language = bundle.getString(SubtitleTrackConfig.KEY_LANGUAGE);
                int selectionFlags = bundle.getInt(SubtitleTrackConfig.KEY_SELECTION_FLAGS, 0);
                int roleFlags = bundle.getInt(SubtitleTrackConfig.KEY_ROLE_FLAGS, 0);
                String label = bundle.getString(SubtitleTrackConfig.KEY_LABEL);
                String id = bundle.getString(SubtitleTrackConfig.KEY_ID);
                MediaRequestBuilder builder = new MediaRequestBuilder(uri);
                builder.mimeType = androidx.media3.common.MimeTypes.normalizeMimeType(mimeType);
                builder.language = language;
                builder.selectionFlags = selectionFlags;
                builder.roleFlags = roleFlags;
                builder.label = label;
                builder.id = id;
                return new SubtitleTrackConfig(builder);
            }
            case 1:
                return ((SegmentTimeline) input).durationUs;
            default:
                // Input that is not a MediaItem fails here with a ClassCastException.
                MediaItem mediaItem = (MediaItem) input;

                return mediaItem;
        }
    }
}
