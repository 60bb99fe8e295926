package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

/**
 * One row of the video view's subtitle list: a text track (its group, format and index in the
 * group, and its position among all real text tracks), or the "auto" or "off" entry, which have
 * no group and index -1.
 */
public final class TrackOption {
    public final TrackGroup group;
    public final Format format;
    public final int trackIndex;
    public final int index;
    public final CharSequence language;
    public final CharSequence label;
    public final boolean selected;
    public final boolean auto;
    public final boolean disabled;

    public TrackOption(TrackGroup group, Format format, int trackIndex, int index, CharSequence language,
            CharSequence label, boolean selected, boolean auto, boolean disabled) {
        this.group = group;
        this.format = format;
        this.trackIndex = trackIndex;
        this.index = index;
        this.language = language;
        this.label = label;
        this.selected = selected;
        this.auto = auto;
        this.disabled = disabled;
    }

    public Format getFormat() {
        return format;
    }
}
