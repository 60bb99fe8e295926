package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.media3.common.Player;

/**
 * Playback control view; its settings list, shown in settingsWindow, asks the player which
 * settings rows are available.
 */
public class PlayerControlView extends FrameLayout {
    /** The controlled player; null while none is attached. */
    public Player player;
    /** The popup the settings list is shown in. */
    public PopupWindow settingsWindow;

    public PlayerControlView(Context context) {
        super(context);
    }
}
