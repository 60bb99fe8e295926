package unnamed;

import android.media.AudioManager;

import androidx.media3.common.Player;

/**
 * Applies one volume adjustment from the system to the player's device volume: raise, lower,
 * mute, unmute or toggle mute; any other direction changes nothing.
 */
public final class AdjustVolumeTask implements Runnable {
    public final int direction;
    public final Player player;

    public AdjustVolumeTask(int direction, Player player) {
        this.direction = direction;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (direction) {
            case AudioManager.ADJUST_RAISE:
                player.increaseDeviceVolume(0);
                break;
            case AudioManager.ADJUST_LOWER:
                player.decreaseDeviceVolume(0);
                break;
            case AudioManager.ADJUST_MUTE:
                player.setDeviceMuted(true, 0);
                break;
            case AudioManager.ADJUST_UNMUTE:
                player.setDeviceMuted(false, 0);
                break;
            case AudioManager.ADJUST_TOGGLE_MUTE:
                player.setDeviceMuted(!player.isDeviceMuted(), 0);
                break;
            default:
                break;
        }
    }
}
