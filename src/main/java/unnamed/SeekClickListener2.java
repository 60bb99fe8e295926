/*
 * Click handler that sets the player's playback speed to the value fixed at construction and then
 * dismisses the popup. The controls are shown temporarily on every click, even when there is no
 * player.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

public final class SeekClickListener2
implements View.OnClickListener {
  public final VideoControlsView controller;
  public final float seekOffset;

  public SeekClickListener2(VideoControlsView controller, float seekOffset) {
    this.controller = controller;
    this.seekOffset = seekOffset;
  }

  @Override
  public final void onClick(View v) {
      VideoControlsView c = this.controller;
      Player player = c.getPlayer();
      // With no player, or with command 13 unavailable, the speed is left unchanged and the popup
      // stays open.
      if (player != null && player.isCommandAvailable(13)) {
          PlaybackParameters currentParams = player.getPlaybackParameters();
          if (currentParams == null) {
              currentParams = PlaybackParameters.DEFAULT;
          }
          // Usar el speed del botón
          PlaybackParameters newParams = currentParams.withSpeed(this.seekOffset);
          player.setPlaybackParameters(newParams);
          c.dismissPopup();
      }
      c.showControlsTemporarily();
  }
}
