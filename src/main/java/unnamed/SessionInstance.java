package unnamed;

import androidx.media3.session.SessionToken;

/** A media session itself: its implementation's parts and the token controllers connect with. */
public final class SessionInstance {
    public final SessionComponents impl;
    public final SessionToken sessionToken;

    public SessionInstance(SessionComponents impl, SessionToken sessionToken) {
        this.impl = impl;
        this.sessionToken = sessionToken;
    }
}
