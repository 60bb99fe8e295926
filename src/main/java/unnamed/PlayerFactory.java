package unnamed;

import android.content.Context;

/**
 * Builds a player from a context and its renderer, track-selection and load-control collaborators.
 */
public interface PlayerFactory {
    PlayerHandle create(
            Context context,
            RendererProvider renderersFactory,
            TrackChooser trackSelector,
            LoadController loadControl);
}
