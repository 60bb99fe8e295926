package unnamed;

import android.widget.SeekBar;

import androidx.media3.common.Player;

/**
 * Seek bar listener of the audio view: while the thumb is dragged the progress updates are paused
 * and the position label follows the thumb; on release the player seeks there.
 */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayerView view;

    public SeekListener(AudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            view.positionView.setText(AudioPlayerView.formatTime(view.positionForPermille(progress)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.updatesPaused = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.updatesPaused = false;
        Player player = view.player;
        if (player != null) {
            player.seekTo(view.positionForPermille(seekBar.getProgress()));
        }
        view.updateProgress();
        view.scheduleProgressUpdate();
    }
}
