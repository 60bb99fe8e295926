package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

/**
 * Playback control view; its settings list asks the player which settings rows are available.
 */
public class PlayerControlView extends FrameLayout {
    /** The controlled player; null while none is attached. */
    public Player player;

    public PlayerControlView(Context context) {
        super(context);
    }
}
