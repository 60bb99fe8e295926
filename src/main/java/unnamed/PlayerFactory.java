/*
 * Single-method factory that builds an ExoPlayer from a context and the renderers factory, track
 * selector and load control passed to it, so each implementation decides how the player is
 * constructed.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public interface PlayerFactory {
    ExoPlayer create(
            Context context,
            RenderersFactory renderersFactory,
            TrackSelector trackSelector,
            LoadControl loadControl);
}
