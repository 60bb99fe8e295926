package unnamed;

import android.content.Context;
import android.media.session.MediaSession;

/** The API 29+ controls: the platform controller needs no compat extras there. */
public final class ModernPlaybackControls extends LegacyPlaybackControls {
    public ModernPlaybackControls(Context context, MediaSession.Token token) {
        super(context, token);
    }
}
