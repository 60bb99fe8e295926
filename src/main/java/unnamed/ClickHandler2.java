/*
 * Click listener that dispatches on action. Action 0 resets text track selection on a
 * PlayerControlView's player and closes its settings window. Any other value opens the system NFC
 * settings from a YubiKeyPromptActivity.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import android.content.Intent;
import android.view.View;

import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

public final class ClickHandler2 implements View.OnClickListener {

  public final int action;
  public final Object target;

  public ClickHandler2(int action, Object target) {
    this.action = action;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (action) {
      case 0: {
        ControlViewHolder legacy = (ControlViewHolder) target;
        PlayerControlView controlView = legacy.controlView;
        Player player = controlView.player;
        // If the player is null or command 29 is not available, nothing happens and the settings
        // window stays open.
        if (player != null && player.isCommandAvailable(29)) {
          TrackSelectionParameters builder = controlView.player.getTrackSelectionParameters();
          // Rebuilds the current parameters with overrides of type 3 cleared and with the
          // preferred text languages, role flags and ignored selection flags reset. All other
          // settings are kept.
          controlView.player.setTrackSelectionParameters(
              builder
                  .buildUpon()
                  .clearOverridesOfType(3)
                  .setPreferredTextLanguages()
                  .setPreferredTextRoleFlags(0)
                  .setIgnoredTextSelectionFlags(0)
                  .build());
          controlView.settingsWindow.dismiss();
        }
        break;
      }
      default: {
        YubiKeyPromptActivity rawTarget = (YubiKeyPromptActivity) target;
        Logger2 logger2 = Loggers.forClass(YubiKeyPromptActivity.class);
        // The target activity acts as the context that launches the NFC settings screen.
        rawTarget.startActivity(new Intent("android.settings.NFC_SETTINGS"));
        break;
      }
    }
  }
}
