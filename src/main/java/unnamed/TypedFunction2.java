package unnamed;

import android.os.Bundle;

public final class TypedFunction2 implements ListOwner  {
  public TypedFunction2(int instrument) {
    super();

    this.instrument = instrument;
  }

  // Selects which conversion apply() performs.
  public final int instrument;

  @Override
  public final Object apply(Object parameter) {
    // Values 0 and 2 read a SegmentTimeline's start time, 1 turns a SubtitleTrackConfig into a
    // Bundle, and any other value rebuilds a TrackGroupState from a Bundle.
    switch (this.instrument) {
      case 0:
        SegmentTimeline this_ = (SegmentTimeline) parameter;

        long segmentStartTimeUs = this_.startTimeUs;

        // Example: -9223372036854775807L becomes 0, while 1,500,000 is returned unchanged. Case 2
        // returns the raw value with no mapping.
        return segmentStartTimeUs == -9223372036854775807L ? 0L : segmentStartTimeUs;
      case 1:
        SubtitleTrackConfig msgSubject = (SubtitleTrackConfig) parameter;

        // This throws NullPointerException on a null config before any bundle is built.
        msgSubject.getClass();
        Bundle bundle = new Bundle();
        // The uri is always written. Every other field is written only when non-null or non-zero,
        // so a reader must treat a missing key as null or 0.
        bundle.putParcelable(SubtitleTrackConfig.KEY_URI, msgSubject.uri);
        String chars;
        if ((chars = msgSubject.mimeType) != null) {
          bundle.putString(SubtitleTrackConfig.KEY_MIME_TYPE, chars);
        }

        if ((chars = msgSubject.language) != null) {
          bundle.putString(SubtitleTrackConfig.KEY_LANGUAGE, chars);
        }

        int color;
        if ((color = msgSubject.selectionFlags) != 0) {
          bundle.putInt(SubtitleTrackConfig.KEY_SELECTION_FLAGS, color);
        }

        if ((color = msgSubject.roleFlags) != 0) {
          bundle.putInt(SubtitleTrackConfig.KEY_ROLE_FLAGS, color);
        }

        if ((chars = msgSubject.label) != null) {
          bundle.putString(SubtitleTrackConfig.KEY_LABEL, chars);
        }

        if ((chars = msgSubject.id) != null) {
          bundle.putString(SubtitleTrackConfig.KEY_ID, chars);
        }

        return bundle;
      case 2:
        SegmentTimeline this_2 = (SegmentTimeline) parameter;

        return this_2.startTimeUs;
      default:
        Bundle bundle_2 = (Bundle) parameter;

        Bundle bundle2 = bundle_2.getBundle(TrackGroupState.KEY_TRACK_GROUP);
        // The track-group bundle is the one required key: a missing one throws
        // NullPointerException here, while the other keys fall back to defaults.
        bundle2.getClass();

        androidx.media3.common.TrackGroup mediaTrackGroup = androidx.media3.common.TrackGroup.fromBundle(bundle2);

        int[] trackIndices = bundle_2.getIntArray(TrackGroupState.KEY_TRACK_INDEX);
        // Missing index or support arrays become all-zero or all-false arrays of length
        // mediaTrackGroup.length.
        if (trackIndices == null)
          trackIndices = new int[mediaTrackGroup.length];

        boolean[] trackSupports = bundle_2.getBooleanArray(TrackGroupState.KEY_TRACK_SUPPORT);
        if (trackSupports == null)
          trackSupports = new boolean[mediaTrackGroup.length];

        // A missing selected flag reads as false.
        boolean selected = bundle_2.getBoolean(TrackGroupState.KEY_TRACK_SELECTED, false);

        return new TrackGroupState(mediaTrackGroup, selected, trackIndices, trackSupports);
    }
  }
}
