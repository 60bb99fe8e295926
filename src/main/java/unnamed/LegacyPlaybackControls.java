package unnamed;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;

/** Transport controls of a compat session, through a platform controller on its token (API 21-28). */
public class LegacyPlaybackControls {
    public final MediaController controller;

    public LegacyPlaybackControls(Context context, MediaSession.Token token) {
        this.controller = new MediaController(context, token);
    }

    public MediaController.TransportControls getTransportControls() {
        return controller.getTransportControls();
    }
}
