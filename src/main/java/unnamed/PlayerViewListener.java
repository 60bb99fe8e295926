/*
 * Forwards player and view events to a PlayerView, and each handler calls the matching PlayerView
 * update. These cover track selection, surface resizing, the first rendered frame, video size,
 * cues, buffering and controller visibility, ad state and clicks. period is a scratch object
 * reused for timeline lookups. lastPeriodUid holds the uid of the period whose tracks were last
 * applied, which lets a callback without track data keep the previous selection while the same
 * item is still playing.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.ui.PlayerView;

import java.util.Objects;

public final class PlayerViewListener
        implements PlayerListener2,
                View.OnClickListener,
                VisibilityListener,
                PlayerViewCallback {

    public final PlayerView playerView;
    public final Period period;
    /**
     * Null when the timeline is empty or when the remembered period has left the timeline.
     */
    public Object lastPeriodUid;

    public PlayerViewListener(PlayerView playerView) {
        this.playerView = playerView;
        period = new Period();
    }

    @Override
    public final void onTrackSelection(DefaultSettings settings) {
        // Assumes a player is attached; requireNonNull throws when none is.
        PlayerCommands player = Objects.requireNonNull(playerView.player);
        MediaTimeline timeline;
        // Without command 17, the EMPTY timeline is used instead, which clears lastPeriodUid
        // below.
        if (player.isCommandAvailable(17)) {
            timeline = player.getCurrentTimeline();
        } else {
            timeline = MediaTimeline.EMPTY;
        }

        if (timeline.isEmpty()) {
            lastPeriodUid = null;
        } else if (player.isCommandAvailable(30)
                && !player.getCurrentTracks().groups.isEmpty()) {
            // With command 30 available and track groups present, the current period's uid is
            // recorded; passing true makes getPeriod fill period.uid.
            lastPeriodUid = timeline.getPeriod(player.getCurrentPeriodIndex(), period, true)
                    .uid;
        } else if (lastPeriodUid != null) {
            int periodIndex = timeline.getIndexOfPeriod(lastPeriodUid);
            if (periodIndex != -1) {
                int lastWindowIndex = timeline.getPeriod(periodIndex, period, false).windowIndex;
                if (player.getCurrentMediaItemIndex() == lastWindowIndex) {
                    // Return without updating lastPeriodUid.
                    return;
                }
            }
            // Reached when the remembered period is gone or belongs to another item.
            lastPeriodUid = null;
        }
        // Runs on every path except the early return above.
        playerView.updateForCurrentTrackSelections(false);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        // Acts only on SDK 34 with a SurfaceView and the workaround flag set, and in that case
        // surfaceSyncGroupV34 must be non-null.
        if (Build.VERSION.SDK_INT == 34 && playerView.surfaceView instanceof SurfaceView && playerView.enableComposeSurfaceSyncWorkaround) {
            SurfaceSyncHelper syncGroup = Objects.requireNonNull(playerView.surfaceSyncGroupV34);
            Handler handler = playerView.mainLooperHandler;
            SurfaceView view = (SurfaceView) playerView.surfaceView;
            PlayerViewTask task = new PlayerViewTask(4, playerView);
            // The sync task is posted to the main-looper handler instead of running inside this
            // callback.
            handler.post(new SurfaceSyncTask(syncGroup, view, task, 1));
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Once a frame renders, the shutter is hidden. The image is also hidden, and it is cleared
        // unless an image track is selected.
        if (playerView.shutterView != null) {
            playerView.shutterView.setVisibility(View.INVISIBLE);
            if (playerView.hasSelectedImageTrack()) {
                playerView.hideImage();
            } else {
                playerView.hideAndClearImage();
            }
        }
    }

    @Override
    public final void onTracksUpdated(final VideoSize noVideoSize) {
        // The aspect ratio is updated only for a known video size and only while the player's
        // playback state is not 1.
        if (!noVideoSize.equals(VideoSize.UNKNOWN)
                && playerView.player != null
                && playerView.player.getPlaybackState() != 1) {
            playerView.updateAspectRatio();
        }
    }

    @Override
    public final void onAudioAttributesChanged(CommandDefaults newCommandDefaults) {
        if (playerView.subtitleView != null) {
            playerView.subtitleView.setCues(newCommandDefaults.cues);
        }
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        playerView.updateBuffering();
        playerView.updateControllerVisibility();
    }

    @Override
    public final void onPositionFeedback(int visibility) {
        playerView.updateBuffering();
        playerView.updateErrorMessage();
        playerView.updateControllerVisibility();
    }

    @Override
    public final void onMediaItemMoved(int fromIndex, PlaybackPosition mediaItem, PlaybackPosition toIndex) {
        // The controller is hidden while an ad plays only when controllerHideDuringAds is set.
        if (playerView.isPlayingAd() && playerView.controllerHideDuringAds) {
            playerView.hideController();
        }
    }

    // OnClickListener implementation

    @Override
    public final void onClick(View view) {
        playerView.toggleControllerVisibility();
    }
}
