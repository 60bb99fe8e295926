package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/**
 * A token for a connected session: its identity, the library and interface versions it runs, its
 * binder and extras.
 */
public class SessionToken {
    public final SessionTokenImpl impl;
    public final int libraryVersion;
    public final int interfaceVersion;
    public final SessionBinder binder;
    public final Bundle extras;

    public SessionToken(int uid, int libraryVersion, int interfaceVersion, String packageName,
            SessionBinder binder, Bundle extras, MediaSession.Token platformToken) {
        this.impl = new SessionTokenImpl(uid, packageName, platformToken);
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.binder = binder;
        this.extras = extras;
    }
}
