package unnamed;

import android.os.Handler;

/**
 * The thread a session's components do their work on, by its handler.
 */
public class ComponentHolder {
    public final Handler handler;

    public ComponentHolder(Handler handler) {
        this.handler = handler;
    }
}
