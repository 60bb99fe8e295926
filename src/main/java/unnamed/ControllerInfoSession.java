/*
 * Session wrapper that reports the media session's current controller as a ControllerUserInfo
 * built from the platform's RemoteUserInfo; setting the controller does nothing here.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.os.Bundle;

public class ControllerInfoSession extends SessionCompatWrapper {
    @Override
    public final ControllerUserInfo getCurrentController() {
        MediaSessionManager.RemoteUserInfo remoteUserInfo = this.mediaSession.getCurrentControllerInfo();
        return new ControllerUserInfo(remoteUserInfo);
    }

    public ControllerInfoSession(Context n2, String n3, Bundle n4) {
        super(n2,n3,n4);
    }

    @Override
    public final void setCurrentController(ControllerUserInfo n2) {
    }
}
