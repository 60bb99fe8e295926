/*
 * Builds an immutable snapshot of a media playlist from parsed values. Most fields are stored as
 * given, and the lists and the variable map are stored through copyOf. The constructor derives two
 * values: durationUs from the last trailing part or segment, and startTimeUs by clamping the
 * requested start offset into the range from 0 to durationUs. copyWithStreamKeys returns the same
 * snapshot.
 */
package unnamed;

import androidx.media3.common.DrmInitData;

import java.util.List;
import java.util.Map;

public final class MediaPlaylistSnapshot extends PlaylistBase {

  public final int playlistType;
  public final long targetDurationUs;
  public final boolean hasDiscontinuitySequence;
  public final boolean hasProgramDateTime;
  public final int version;
  public final long mediaSequence;
  public final int discontinuitySequence;
  public final long startUs;
  public final long partTargetDurationUs;
  public final boolean hasEndTag;
  public final boolean hasPart;

  public final DrmInitData drmInitData;

  /**
   * segments, trailingParts and renditionReports are stored via ApiConnectionState.copyOf.
   * renditionReports is filled from the preloadHints argument.
   */
  public final ApiConnectionState segments;
  public final ApiConnectionState trailingParts;
  public final AbstractSortedMap variableDefinitions;
  public final ApiConnectionState renditionReports;

  public final SegmentEntry serverControl;

  /** End time of the last part or segment. */
  public final long durationUs;
  public final long startTimeUs;
  public final boolean hasTimeOffset;
  public final DeltaUpdateInfo deltaInfo;

  public MediaPlaylistSnapshot(
      int playlistType,
      String baseUri,
      List tags,
      long startOffsetUs,
      boolean hasDiscontinuitySequence,
      long targetDurationUs,
      boolean hasProgramDateTime,
      int version,
      long mediaSequence,
      int discontinuitySequence,
      long startUs,
      long partTargetDurationUs,
      boolean hasIndependentSegments,
      boolean hasEndTag,
      boolean hasPart,
      DrmInitData initData,
      List segments,
      List trailingParts,
      DeltaUpdateInfo deltaInfo,
      Map variableDefinitions,
      List preloadHints,
      SegmentEntry serverControl) {
    super(baseUri, tags, hasIndependentSegments);
    this.playlistType = playlistType;
    this.targetDurationUs = targetDurationUs;
    this.hasDiscontinuitySequence = hasDiscontinuitySequence;
    this.hasProgramDateTime = hasProgramDateTime;
    this.version = version;
    this.mediaSequence = mediaSequence;
    this.discontinuitySequence = discontinuitySequence;
    this.startUs = startUs;
    this.partTargetDurationUs = partTargetDurationUs;
    this.hasEndTag = hasEndTag;
    this.hasPart = hasPart;
    this.drmInitData = initData;
    this.segments = ApiConnectionState.copyOf(segments);
    this.trailingParts = ApiConnectionState.copyOf(trailingParts);
    this.variableDefinitions = AbstractSortedMap.copyOf(variableDefinitions);
    this.renditionReports = ApiConnectionState.copyOf(preloadHints);
    this.serverControl = serverControl;
    // Trailing parts take priority over segments. For example, a last segment at relative start
    // 10,000,000 us with duration 4,000,000 gives durationUs 14,000,000. With no parts and no
    // segments, durationUs is 0.
    if (!trailingParts.isEmpty()) {
      RequestBase last = (ExtendedRequest) CharSequenceUtil.getLast(trailingParts);
      this.durationUs = last.relativeStartTimeUs + last.durationUs;
    } else if (!segments.isEmpty()) {
      RequestBase last = (RequestBase) CharSequenceUtil.getLast(segments);
      this.durationUs = last.relativeStartTimeUs + last.durationUs;
    } else {
      this.durationUs = 0;
    }
    // A negative offset is measured back from the end of the playlist
    this.startTimeUs =
        startOffsetUs == -9223372036854775807L
            ? -9223372036854775807L
            : startOffsetUs < 0 ? Math.max(0, durationUs + startOffsetUs) : Math.min(durationUs, startOffsetUs);
    // This is true for 0 and any positive offset. It is false for negative offsets and for the
    // -9223372036854775807 value.
    this.hasTimeOffset = startOffsetUs >= 0;
    this.deltaInfo = deltaInfo;
  }

  @Override
  public final Object copyWithStreamKeys(List streamKeys) {
    // The stream keys are ignored.
    return this;
  }
}
