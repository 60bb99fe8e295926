/*
 * Click handler that opens a playback-speed menu on the video controls. It first closes any open
 * popup. If the player allows the speed command, it builds one menu item per preset speed,
 * highlights the preset matching the current speed, shows the menu at the anchor view and keeps
 * the controls showing.
 */
package unnamed;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;

public final class PlaybackSpeedClickListener implements View.OnClickListener {
    public final VideoControlsView controller;
    public final View anchorView;

    public PlaybackSpeedClickListener(VideoControlsView controller, View anchorView) {
        this.controller = controller;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View v) {
        VideoControlsView self = this.controller;
        self.dismissPopup();
        Player player = self.getPlayer();
        // With no player, nothing else happens, and showControlsTemporarily is not called either.
        if (player == null) return;
        // If command 13 is unavailable, a toast replaces the menu and showControlsTemporarily is
        // still called.
        if (!player.isCommandAvailable(13)) {
            Toast.makeText(self.getContext(), R.string.fileone_video_speed_unavailable, Toast.LENGTH_SHORT).show();
            self.showControlsTemporarily();
            return;
        }
        PlaybackParameters params = player.getPlaybackParameters();
        // Falls back to PlaybackParameters.DEFAULT so that currentSpeed always has a value.
        if (params == null) {
            params = PlaybackParameters.DEFAULT;
        }
        float currentSpeed = params.speed;
        LinearLayout panel = self.createPanel();
        TextView selectedItem = null;
        // playbackSpeeds and playbackSpeedLabels are read by the same index, so labels must be at
        // least as long as speeds.
        for (int i = 0; i < VideoControlsView.playbackSpeeds.length; i++) {
            final float speed = VideoControlsView.playbackSpeeds[i];
            String label = VideoControlsView.playbackSpeedLabels[i];
            TextView item = self.addMenuItem(panel, label, new SeekClickListener2(self, speed));
            // A tolerance of 0.01 absorbs float error: a current speed of 1.0 matches a 1.0
            // preset, while 1.25 does not match 1.2. If several presets match, the last one
            // becomes selectedItem; if none match, it stays null.
            if (Math.abs(currentSpeed - speed) < 0.01f) {
                item.setBackground(self.createItemBackground(true));
                selectedItem = item;
            }
        }
        self.showPopupMenu(this.anchorView, panel, selectedItem);
        self.showControlsTemporarily();
    }
}
