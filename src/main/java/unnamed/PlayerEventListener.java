/*
 * Reacts to player callbacks by reading and updating fields of a PlaybackController2 host. An
 * audio codec failure starts a recovery tracked in the host's ProgressTracker. onPlayerError opens
 * a region and seeks just past the failing spot, onPositionDiscontinuity records where the seek
 * landed, and onRenderedFirstFrame closes the region, adds its length to the total and shows where
 * playback resumed. Track changes apply a remembered audio track or subtitle language once, and
 * may switch to the FFmpeg path for MPEG-2 video the player cannot decode. Play and state changes
 * keep the screen awake and finish completion bookkeeping.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.FfmpegAviLibrary;

import java.util.Iterator;
import java.util.Locale;

/**
 * Handles player events for {@link PlaybackController2}.
 */
public final class PlayerEventListener implements Player.Listener {
  public final PlaybackController2 host;

  public PlayerEventListener(PlaybackController2 host) {
    this.host = host;
  }

  @Override
  public final void onPlayerError(PlaybackException playbackError) {
    PlaybackController2 h = host;
    ProgressTracker tracker = h.progressTracker;
    // Loading is hidden and the position saved before any recovery, so both happen whether or not
    // a skip follows.
    h.hideLoading();
    h.savePosition(h.player);
    // Only a codec error from a RendererError of type 1, whose format is audio, qualifies for
    // the skip-ahead recovery.
    boolean ac3CodecError =
        playbackError instanceof ExoPlaybackException
            && PlaybackController2.isCodecError(playbackError)
            && ((ExoPlaybackException) playbackError).type == 1
            && ((ExoPlaybackException) playbackError).rendererFormat != null
            && MimeTypes.isAudio(((ExoPlaybackException) playbackError).rendererFormat.sampleMimeType);
    ExoPlayer player = h.player;
    // Recovery also needs a seekable item or player command 5 to be available.
    if (ac3CodecError
        && player != null
        && playbackError != null
        && (player.isCurrentMediaItemSeekable() || player.isCommandAvailable(5))) {
      // Negative positions are clamped to zero.
      long soundMs = Math.max(0L, h.resolvePosition(player));
      // A regionStartMs of Long.MIN_VALUE means no region is open; the first error opens one at
      // the current position and resets its attempt count, while later errors only record the new
      // position.
      boolean firstTs = tracker.regionStartMs == Long.MIN_VALUE;
      if (firstTs) {
        tracker.regionStartMs = soundMs;
        tracker.furthestMs = soundMs;
        tracker.lastTargetMs = Long.MIN_VALUE;
        tracker.attempts = 0;
      } else {
        tracker.recordPosition(soundMs);
      }
      // Seek just past the furthest known position, within per-region and total skip limits.
      SkipTarget skip = null;
      // At most 10 tries are allowed per region and 30 in total.
      if (tracker.attempts < 10 && tracker.totalAttempts < 30) {
        long base =
            Math.max(
                tracker.furthestMs,
                tracker.lastTargetMs != Long.MIN_VALUE ? tracker.lastTargetMs : 0L);
        // If playback did not get past the last target, the next target moves a full second ahead;
        // otherwise it is one millisecond past the furthest point. Example: furthest 12000, last
        // target 12001, error again at 12001 gives base 12001 and target 13001.
        long adv =
            (tracker.lastTargetMs != Long.MIN_VALUE && soundMs <= tracker.lastTargetMs)
                ? 1000L
                : 1L;
        // Keeps base plus adv from overflowing a long.
        boolean inBounds = base <= Long.MAX_VALUE - adv;
        if (inBounds) {
          long candidate = base + adv;
          long wouldShift = candidate - tracker.regionStartMs;
          // A region may span at most 30000 ms from its start, and all skips together at most
          // 90000 ms; the subtraction form avoids overflow. Example: region start 10000 and
          // candidate 41000 shift by 31000, so the skip is refused.
          boolean withinLimits =
              wouldShift <= 30000L && tracker.totalSkippedMs <= 90000L - wouldShift;
          if (withinLimits) {
            tracker.attempts++;
            tracker.totalAttempts++;
            tracker.lastTargetMs = candidate;
            tracker.furthestMs = candidate;
            tracker.skipPending = true;
            skip = new SkipTarget(candidate, firstTs);
          }
        }
      }
      if (skip != null) {
        // The seek parameters in use before the first skip are kept in analyticsListener so they
        // can be restored once playback recovers.
        if (skip.firstSkip) {
          h.analyticsListener = player.getSeekParameters();
        }
        // Read before re-preparing, so playback resumes only if the player was set to play or the
        // host wanted autoplay.
        boolean shouldResume = player.getPlayWhenReady() || h.shouldAutoPlay;
        try {
          VideoControlsView pv = h.playerView;
          if (pv != null) {
            pv.hideErrorView();
          }
          // NEXT_SYNC lands the seek on the next sync point at or after the target, so the failing
          // part is not decoded again.
          player.setSeekParameters(SeekParameters.NEXT_SYNC);
          player.seekTo(skip.positionMs);
          // prepared is false only while preparePlayer runs.
          h.prepared = false;
          h.preparePlayer(player);
          h.prepared = true;
          player.setPlayWhenReady(shouldResume);
          // Returning here keeps the error view hidden.
          return;
        } catch (RuntimeException ignored) {
          // If recovery throws, progress is flushed and the normal error handling below runs.
          h.flushWatchProgress(player);
        }
      }
    }
    // An open region, including one whose limits ran out, flushes watch progress before the error
    // is handled.
    if (tracker.regionStartMs != Long.MIN_VALUE) {
      h.flushWatchProgress(h.player);
    }
    // For an audio codec error, both fallbacks are skipped and the error is shown at once.
    // Otherwise an alternate source is tried first, then AC3 recovery, and the error appears only
    // if both return false.
    if (ac3CodecError || !h.tryAlternateSource()) {
      if (ac3CodecError || !h.recoverFromAc3Error(playbackError)) {
        VideoControlsView pv = h.playerView;
        if (pv != null) {
          pv.showError(h.errorMessage(playbackError));
          h.playerView.notifyControlsVisibility(false);
        }
      }
    }
  }

  @Override
  public final void onTracksChanged(Tracks playbackSnapshot) {
    PlaybackController2 h = host;
    ExoPlayer p = h.player;
    AudioSelection soundSel = h.audioSelection;
    // The remembered audio track is applied once per audioSelectionApplied reset, and only for the
    // "track" mode with command 29 available.
    if (p != null
        && playbackSnapshot != null
        && !h.audioSelectionApplied
        && soundSel != null
        && "track".equals((String) soundSel.primary)
        && p.isCommandAvailable(29)) {
      TrackInfo picked =
          TrackInfo2.findTrack(playbackSnapshot, 1, (TrackInfo2) soundSel.secondary);
      if (picked != null) {
        // The flag is set before applying so later callbacks do not repeat it, and cleared if
        // applying throws so the next change can retry.
        h.audioSelectionApplied = true;
        try {
          TrackSelectionParameters next = p.getTrackSelectionParameters();
          TrackSelectionParameters.Builder builder = next.buildUpon();
          // Clearing overrides of track type 1 and re-enabling the type makes the picked track
          // replace any earlier choice.
          builder.clearOverridesOfType(1);
          builder.setTrackTypeDisabled(1, false);
          builder.addOverride(new TrackSelectionOverride(picked.group, picked.trackIndex));
          p.setTrackSelectionParameters(builder.build());
        } catch (RuntimeException ignored) {
          h.audioSelectionApplied = false;
        }
      }
    }
    p = h.player;
    TaskCallback subtitleSel = h.subtitleSelection;
    // Follows the same pattern for type 3 tracks matched by language in "language" mode, guarded
    // by languageTrackSelected.
    if (p != null
        && playbackSnapshot != null
        && !h.languageTrackSelected
        && subtitleSel != null) {
      TrackInfo2 targetLang = (TrackInfo2) subtitleSel.holder;
      if ("language".equals((String) subtitleSel.mode)
          && targetLang != null
          && p.isCommandAvailable(29)) {
        TrackInfo langTrack =
            TrackInfo2.findTrack(playbackSnapshot, 3, targetLang);
        if (langTrack != null) {
          h.languageTrackSelected = true;
          try {
            TrackSelectionParameters next = p.getTrackSelectionParameters();
            TrackSelectionParameters.Builder builder = next.buildUpon();
            builder.clearOverridesOfType(3);
            builder.setTrackTypeDisabled(3, false);
            builder.addOverride(new TrackSelectionOverride(langTrack.group, langTrack.trackIndex));
            p.setTrackSelectionParameters(builder.build());
          } catch (RuntimeException ignored) {
            h.languageTrackSelected = false;
          }
        }
      }
    }
    // Runs on every tracks change, after the two one-time selections.
    h.applyRememberedSubtitleTrack(h.player, playbackSnapshot);
    ExoPlayer ffTarget = h.player;
    Uri target = PlaybackController2.toPlayableUri(h.mediaSource);
    // The FFmpeg switch is considered only once, through ffmpegPreferred, and only for the URI
    // that was requested.
    if (ffTarget != null && target != null && !h.ffmpegPreferred) {
      if (h.matchesRequestedUri(target) && playbackSnapshot != null) {
        // Across all type 2 groups, hasMpeg2 notes any video/mpeg2 track and hasPlayable notes any
        // track reported as supported even beyond capabilities.
        boolean hasMpeg2 = false;
        boolean hasPlayable = false;
        Iterator it = playbackSnapshot.getGroups().listIterator(0);
        while (it.hasNext()) {
          Tracks.Group og = (Tracks.Group) it.next();
          if (og.getType() != 2) {
            continue;
          }
          for (int j = 0; j < og.length; j++) {
            Format trackFormat = og.getTrackFormat(j);
            hasMpeg2 |=
                trackFormat != null && "video/mpeg2".equals(trackFormat.sampleMimeType);
            hasPlayable |= og.isTrackSupported(j, true);
          }
        }
        // The switch needs an MPEG-2 track, no playable video track and a loaded FFmpeg library;
        // it is posted to the main handler instead of running inside the callback.
        if (hasMpeg2 && !hasPlayable && FfmpegAviLibrary.loaded) {
          h.ffmpegPreferred = true;
          h.mainHandler.post(
              new DispatchTask4(
                  h, target, ffTarget, 5));
        }
      }
    }
  }

  @Override
  public final void onPositionDiscontinuity(Player.PositionInfo source, Player.PositionInfo dest, int tsState) {
    // Only discontinuity reason 1, a seek in Player, is handled.
    if (tsState == 1) {
      ProgressTracker tracker = host.progressTracker;
      // While a skip is pending, the landing position is recorded and the saved seek parameters
      // restored; analyticsListener stays set so onRenderedFirstFrame can restore it again and
      // clear it.
      if (tracker.skipPending) {
        tracker.recordPosition(dest.positionMs);
        ExoPlayer player = host.player;
        SeekParameters listener = host.analyticsListener;
        if (player != null && listener != null) {
          try {
            player.setSeekParameters(listener);
          } catch (RuntimeException ignored) {
          }
        }
      }
      host.updateReachedEnd(host.player);
    }
  }

  @Override
  public final void onRenderedFirstFrame() {
    PlaybackController2 h = host;
    ExoPlayer p = h.player;
    if (p != null) {
      ProgressTracker tracker = h.progressTracker;
      long position = p.getCurrentPosition();
      SkippedRange recovered = null;
      // The first rendered frame confirms a pending skip: the span from region start to the
      // furthest point is added to totalSkippedMs and the region is reset. Example: start 12000
      // and furthest 13001 add 1001 and report resumption at 13001.
      if (tracker.skipPending && tracker.regionStartMs != Long.MIN_VALUE) {
        tracker.recordPosition(position);
        // Taking the max keeps delta from going negative when furthest lies below the start.
        long newBase = Math.max(tracker.furthestMs, tracker.regionStartMs);
        long delta = newBase - tracker.regionStartMs;
        tracker.totalSkippedMs += delta;
        tracker.attempts = 0;
        tracker.regionStartMs = Long.MIN_VALUE;
        tracker.furthestMs = Long.MIN_VALUE;
        tracker.lastTargetMs = Long.MIN_VALUE;
        tracker.skipPending = false;
        recovered = new SkippedRange(newBase, delta);
      }
      if (recovered != null) {
        SeekParameters listener = h.analyticsListener;
        // Cleared before restoring so the saved parameters are used only once.
        h.analyticsListener = null;
        if (listener != null) {
          try {
            p.setSeekParameters(listener);
          } catch (RuntimeException ignored) {
          }
        }
        // The toast appears only when time was actually skipped.
        if (recovered.skippedMs > 0L) {
          long resumedAtMs = recovered.endMs;
          Context context = h.context;
          if (context != null) {
            Toast oldToast = h.toast;
            // Cancelling the previous toast stops messages from queueing up.
            if (oldToast != null) {
              oldToast.cancel();
            }
            // Formats as h:mm:ss.mmm, or mm:ss.mmm under an hour; 3723004 ms becomes 1:02:03.004
            // and 65004 ms becomes 01:05.004.
            long x = Math.max(0L, resumedAtMs);
            long n = x;
            long hours = n / 3_600_000L;
            n %= 3_600_000L;
            long minutes = n / 60_000L;
            n %= 60_000L;
            long seconds = n / 1000L;
            n %= 1000L;
            long millis = n;
            String timestamp =
                hours > 0L
                    ? String.format(
                        Locale.ROOT,
                        "%d:%02d:%02d.%03d",
                        hours,
                        minutes,
                        seconds,
                        millis)
                    : String.format(
                        Locale.ROOT,
                        "%02d:%02d.%03d",
                        minutes,
                        seconds,
                        millis);
            h.toast =
                Toast.makeText(
                    context,
                    context.getString(
                        R.string.fileone_video_skipped_damaged_segment, timestamp),
                    Toast.LENGTH_SHORT);
            h.toast.show();
          }
        }
      }
    }
  }

  @Override
  public final void onIsPlayingChanged(boolean nowVisible) {
    PlaybackController2 h = host;
    // The screen stays on exactly while the host's isPlaying is true.
    boolean shouldKeepScreenOn = h.isPlaying();
    VideoControlsView pv = h.playerView;
    if (pv != null) {
      pv.setKeepScreenOn(shouldKeepScreenOn);
    }
  }

  @Override
  public final void onPlayWhenReadyChanged(boolean nowVisible, int newState) {
    PlaybackController2 h = host;
    // While the host is not resumed, a change to false is ignored, so an outside pause keeps
    // shouldAutoPlay; a change to true is always recorded.
    if (!h.resumed && !nowVisible) {
      return;
    }
    h.shouldAutoPlay = nowVisible;
    boolean shouldKeepScreenOn = h.isPlaying();
    VideoControlsView pv = h.playerView;
    if (pv != null) {
      pv.setKeepScreenOn(shouldKeepScreenOn);
    }
  }

  @Override
  public final void onPlaybackStateChanged(int playbackState) {
    PlaybackController2 h = host;
    boolean shouldKeepScreenOn = h.isPlaying();
    VideoControlsView pv = h.playerView;
    if (pv != null) {
      pv.setKeepScreenOn(shouldKeepScreenOn);
    }
    // Only states 3 and 4, ready and ended, go further.
    if (playbackState != 3 && playbackState != 4) {
      return;
    }
    h.hideLoading();
    if (playbackState == 3) {
      VideoControlsView pv2 = h.playerView;
      if (pv2 != null) {
        pv2.hideErrorView();
      }
      // On ready, loading ends, the end flag is re-evaluated and the remembered subtitle track is
      // applied to the current tracks.
      h.loading = false;
      h.updateReachedEnd(h.player);
      ExoPlayer p = h.player;
      h.applyRememberedSubtitleTrack(p, p == null ? null : p.getCurrentTracks());
    }
    if (playbackState == 4) {
      // On end, the saved position, resume prompt and start-from-saved flag are cleared and a
      // record with position 0 is saved, so the next open starts from the beginning.
      h.flushWatchProgress(h.player);
      h.savedPositionMs = 0L;
      h.resumePromptPending = false;
      h.startFromSavedPosition = false;
      h.savePlaybackRecord(h.context, 0L);
      // reachedEnd makes onPlaybackCompleted run once even if state 4 is reported again.
      if (!h.reachedEnd) {
        h.reachedEnd = true;
        h.onPlaybackCompleted();
      }
    }
  }
}
