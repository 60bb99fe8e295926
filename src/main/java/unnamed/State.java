package unnamed;

import androidx.media3.common.Tracks;

/** The result of a track selection as a player's listeners are told it: the tracks selected. */
public final class State {
    public Tracks trackSelection;
}
