/*
 * Wraps a media period so that a track selection stored in cachedSelection can serve the next
 * selectTracks call instead of starting over. selectTracks uses the cache once and then clears it;
 * with no cache it just delegates. prepare reaches the wrapped period at most once. Every other
 * playback method passes straight through to wrappedPeriod.
 */
package unnamed;

import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.Objects;

/** Wraps a {@link PlayableSource} and allows to reuse previous track selections. */
public final class SelectionReusingMediaPeriod implements PlayableSource {

  public final PlayableSource wrappedPeriod;

  public MediaPeriodCallback callback;
  /**
   * Holds the earlier selection: pendingConnections are the streams, client the selections, chain
   * the retain flags, connectResults the reset flags, and nextAttemptNanos the position the
   * selection was made for.
   */
  public FastFallbackConnector cachedSelection;
  /**
   * Set on the first prepare call, so later calls made before preparation finishes do not prepare
   * the wrapped period again.
   */
  public boolean prepareScheduled;
  public boolean prepared;

  /** Creates a new selection reusing media period. */
  public SelectionReusingMediaPeriod( PlayableSource source) {
    wrappedPeriod = source;
  }

  public long selectTracksWithCache(ExoTrackSelection[] selections,
      boolean[] mayRetainStreamFlags,
      ChannelIn[] streams,
      boolean[] streamResetFlags,
      long positionUs) {
    if (cachedSelection == null) {
      return wrappedPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }
    // The caller's stream array must have exactly as many slots as the cached stream array.
    Checks.checkCondition(streams.length == ((ChannelIn[]) cachedSelection.pendingConnections).length);
    long nextNanos = cachedSelection.nextAttemptNanos;
    ChannelIn[] cachedStreams = (ChannelIn[]) cachedSelection.pendingConnections;
    ExoTrackSelection[] cachedSelections = (ExoTrackSelection[]) cachedSelection.client;
    boolean[] cachedRetainStream = (boolean[]) cachedSelection.chain;
    // Cached streams are reused only for a request at exactly the cached position; any other
    // position takes the else branch below.
    if (positionUs == nextNanos) {
      boolean selectionsPendingUpdate = false;
      boolean[] cachedResetStream = (boolean[]) cachedSelection.connectResults;
      // Each slot is compared with its cached selection; a slot where both are null is left
      // untouched.
      for (int i = 0; i < selections.length; i++) {
        ExoTrackSelection oldSelection = cachedSelections[i];
        ExoTrackSelection newSelection = selections[i];
        if (newSelection != null || oldSelection != null) {
          // A slot with any selection starts out as not retained, and goes back to retained only
          // when its tracks match.
          cachedRetainStream[i] = false;
          if (newSelection == null) {
            cachedSelections[i] = null;
          } else if (oldSelection == null) {
            cachedSelections[i] = newSelection;
          } else if (!Objects.equals(newSelection.getTrackGroup(), oldSelection.getTrackGroup())
              || newSelection.length() != oldSelection.length()) {
            // Need new stream because selection is a different group or tracks within a group.
            cachedSelections[i] = newSelection;
          } else {
            // With the same group and length, the slot is kept only if every track index matches
            // in order. For example, old [0, 2] and new [0, 3] differ at j = 1 and force a new
            // stream.
            boolean sameTracks = true;
            for (int j = 0; j < newSelection.length(); j++) {
              if (newSelection.getIndexInTrackGroup(j) != oldSelection.getIndexInTrackGroup(j)) {
                sameTracks = false;
                break;
              }
            }
            // For group types other than 2 and 1, a changed selected index also needs a new
            // stream. For those two types, a different selected index alone still keeps the
            // stream.
            if (!sameTracks) {
              // Need new stream because the selection contains different tracks.
              cachedSelections[i] = newSelection;
            } else if (newSelection.getTrackGroup().type != 2
                && newSelection.getTrackGroup().type != 1
                && newSelection.getSelectedIndex() != oldSelection.getSelectedIndex()) {
              // Need new stream because the selection has changed the primary adaptive track.
              cachedSelections[i] = newSelection;
            } else {
              // We're reusing cached stream.
              cachedRetainStream[i] = true;
              continue;
            }
          }
          // Reached only when a slot's selection was replaced, so the wrapped period must select
          // again.
          selectionsPendingUpdate = true;
        }
      }
      if (selectionsPendingUpdate) {
        // A fresh array is passed, so the wrapped period's reset flags start clean rather than
        // carrying the cached ones.
        cachedResetStream = new boolean[cachedResetStream.length];
        // Selection runs on the cached arrays at the cached position, and the position it returns
        // becomes the result.
        nextNanos =
            wrappedPeriod.selectTracks(
                cachedSelections, cachedRetainStream, cachedStreams, cachedResetStream, cachedSelection.nextAttemptNanos);
        // Slots kept from the cache are reported to the caller with their reset flag set, next to
        // the flags the wrapped period set.
        for (int i = 0; i < cachedRetainStream.length; i++) {
          if (cachedRetainStream[i]) {
            cachedResetStream[i] = true;
          }
        }
      }
      // The cached streams and reset flags are copied into the caller's arrays. When nothing
      // changed, the result stays the cached position, which equals positionUs.
      System.arraycopy(cachedStreams, 0, streams, 0, cachedStreams.length);
      System.arraycopy(cachedResetStream, 0, streamResetFlags, 0, cachedResetStream.length);
    } else {
      // Position changed, use new streams.
      for (int i = 0; i < ((ChannelIn[]) cachedSelection.pendingConnections).length; i++) {
        ChannelIn currentStream = ((ChannelIn[]) cachedSelection.pendingConnections)[i];
        if (currentStream != null) {
          // Cached streams go into the caller's array with retaining turned off, and the wrapped
          // period then selects at the new position.
          streams[i] = currentStream;
          mayRetainStreamFlags[i] = false;
        }
      }
      nextNanos =
          wrappedPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }
    // The cache serves one call only; later calls delegate directly until cachedSelection is set
    // again.
    cachedSelection = null;
    return nextNanos;
  }

  // PlayableSource implementation

  @Override
  public long selectTracks(ExoTrackSelection[] selections,
      boolean[] mayRetainStreamFlags,
      ChannelIn[] streams,
      boolean[] streamResetFlags,
      long positionUs) {
    return selectTracksWithCache(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
  }

  @Override
  public void prepare( MediaPeriodCallback callback, long positionUs) {
    this.callback = callback;
    // Once prepared, a new callback is answered at once, without calling the wrapped period.
    if (prepared) {
      callback.onPrepared(this);
    } else if (!prepareScheduled) {
      prepareScheduled = true;
      // The wrapped period reports back through a PreparedPeriodCallback built around this
      // wrapper.
      wrappedPeriod.prepare(new PreparedPeriodCallback(this), positionUs);
    }
  }

  @Override
  public void maybeThrowPrepareError() {
    wrappedPeriod.maybeThrowPrepareError();
  }

  @Override
  public ArrayDimensions getTrackGroups() {
    return wrappedPeriod.getTrackGroups();
  }

  @Override
  public long readDiscontinuity() {
    return wrappedPeriod.readDiscontinuity();
  }

  @Override
  public long getBufferedPositionUs() {
    return wrappedPeriod.getBufferedPositionUs();
  }

  @Override
  public long seekToUs(long positionUs) {
    return wrappedPeriod.seekToUs(positionUs);
  }

  @Override
  public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
    return wrappedPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
  }

  @Override
  public long getNextLoadPositionUs() {
    return wrappedPeriod.getNextLoadPositionUs();
  }

  @Override
  public boolean continueLoading( LoadingInfo loadingInfo) {
    return wrappedPeriod.continueLoading(loadingInfo);
  }

  @Override
  public boolean isLoading() {
    return wrappedPeriod.isLoading();
  }

  @Override
  public void discardBuffer(long negotiatedOffsetUs) {
    wrappedPeriod.discardBuffer(negotiatedOffsetUs);
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
    wrappedPeriod.reevaluateBuffer(positionUs);
  }
}
