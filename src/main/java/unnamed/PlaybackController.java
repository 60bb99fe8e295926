package unnamed;

import androidx.media3.common.Player;

/** A preview session that plays media: the pager's buttons and the view ask it about skipping. */
public interface PlaybackController extends ArtworkSizeListener {
    boolean skipPrevious();

    boolean skipNext();

    boolean isPlaying();

    boolean canSkipNext();

    boolean canSkipPrevious();

    Player getPlayer();
}
