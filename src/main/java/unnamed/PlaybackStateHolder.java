/*
 * Holds one immutable snapshot of a session's playback state for the compat layer, plus a lazily
 * built platform copy.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A compat session's playback state (PlaybackState.STATE_* and ACTION_* values); platformState is
 * the platform copy, built once by ActionDispatcher.updatePlaybackState.
 */
public final class PlaybackStateHolder {
    public final int state;
    public final long position;
    public final long bufferedPosition;
    public final float speed;
    public final long actions;
    public final CharSequence errorMessage;
    public final long updateTime;
    public final List<CustomActionHolder> customActions;
    public final long activeItemId;
    public final Bundle extras;
    /**
     * Stays null until ActionDispatcher.updatePlaybackState builds it. Only this field changes
     * after construction.
     */
    public PlaybackState platformState;

    public PlaybackStateHolder(int state, long position, long bufferedPosition, float speed, long actions,
            CharSequence errorMessage, long updateTime, List<CustomActionHolder> customActions, long activeItemId,
            Bundle extras) {
        this.state = state;
        this.position = position;
        this.bufferedPosition = bufferedPosition;
        this.speed = speed;
        this.actions = actions;
        this.errorMessage = errorMessage;
        this.updateTime = updateTime;
        // A null list becomes an empty one, so readers can loop over customActions without a null
        // check. extras gets no such default and may stay null.
        this.customActions = customActions == null ? new ArrayList<>() : customActions;
        this.activeItemId = activeItemId;
        this.extras = extras;
    }
}
