package unnamed;

import android.media.session.MediaSession;

/**
 * What identifies a session to a controller: the owning app's uid and package, and the platform
 * session token when there is one.
 */
public class SessionTokenImpl {
    public final int uid;
    public final String packageName;
    public final MediaSession.Token platformToken;

    public SessionTokenImpl(int uid, String packageName, MediaSession.Token platformToken) {
        this.uid = uid;
        this.packageName = packageName;
        this.platformToken = platformToken;
    }
}
