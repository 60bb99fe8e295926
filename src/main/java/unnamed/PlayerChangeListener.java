package unnamed;

import androidx.media3.common.Player;

/** Told when a media session's current player changes. */
public interface PlayerChangeListener {
    void onUpdate(BaseMediaSession session, Player player);
}
