package unnamed;

import android.os.Handler;

/** Where the playlist's relayed events go: the listener, and the handler it is called on. */
public final class PlaylistDispatcher {
    public final Handler handler;
    public final PlaylistEventListener eventListener;

    public PlaylistDispatcher(Handler handler, PlaylistEventListener eventListener) {
        this.handler = handler;
        this.eventListener = eventListener;
    }
}
