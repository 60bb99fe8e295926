package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player controls view whose bars PlayerControlsAnimator shows and hides: it holds the
 * controls' views (found by their exo_* ids), how long the controls stay up, and who hears when
 * they appear or go.
 */
public class PlayerControlsView extends FrameLayout {
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    public final CopyOnWriteArrayList<ControlsVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    public int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

    public PlayerControlsView(Context context) {
        super(context);
    }

    /** How long (ms) the controls stay up without input; 0 or less keeps them up. */
    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }
}
