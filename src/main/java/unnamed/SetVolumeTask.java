package unnamed;

import androidx.media3.common.Player;

/**
 * Sets the player's device volume to the level the system asked for.
 */
public final class SetVolumeTask implements Runnable {
    public final int volume;
    public final Player player;

    public SetVolumeTask(int volume, Player player) {
        this.volume = volume;
        this.player = player;
    }

    @Override
    public final void run() {
        player.setDeviceVolume(volume, 0);
    }
}
