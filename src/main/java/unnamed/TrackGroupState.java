package unnamed;

/**
 * One track group of the current tracks: the group, whether adaptive switching is supported, and
 * per track its support level and whether it is selected. Stored in a bundle under the keys below
 * (the keys of media3's track group: "0", "1", "3", "4").
 */
public final class TrackGroupState {
    public static final String KEY_TRACK_GROUP = "0";
    public static final String KEY_TRACK_INDEX = "1";
    public static final String KEY_TRACK_SUPPORT = "3";
    public static final String KEY_TRACK_SELECTED = "4";

    /** Support level of a track the renderer can play. */
    public static final int FORMAT_HANDLED = 4;
    /** Support level of a track beyond the device's stated capabilities. */
    public static final int FORMAT_EXCEEDS_CAPABILITIES = 3;

    public final androidx.media3.common.TrackGroup group;
    public final int trackCount;
    public final boolean adaptiveSupported;
    public final int[] trackSupport;
    public final boolean[] trackSelected;

    public TrackGroupState(androidx.media3.common.TrackGroup group, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
        this.group = group;
        this.trackCount = group.length;
        if (trackSupport.length != trackCount || trackSelected.length != trackCount) {
            throw new IllegalArgumentException("Track arrays do not match the group length");
        }
        this.adaptiveSupported = adaptiveSupported && trackCount > 1;
        this.trackSupport = trackSupport.clone();
        this.trackSelected = trackSelected.clone();
    }

    /** The format of track index of the group. */
    public androidx.media3.common.Format getTrackFormat(int index) {
        return group.getFormat(index);
    }

    /** Whether track index can be played; allowExceeds also accepts tracks beyond the stated capabilities. */
    public boolean isTrackSupported(int index, boolean allowExceeds) {
        int support = trackSupport[index];
        return support == FORMAT_HANDLED || (allowExceeds && support == FORMAT_EXCEEDS_CAPABILITIES);
    }
}
