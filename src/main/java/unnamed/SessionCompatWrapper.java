package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * A platform MediaSession with the state the compat session keeps beside it: the last metadata,
 * playback state and queue, the active callback, and the legacy controller callbacks that are told
 * about state changes. ControllerInfoSession (API 28) and MediaSessionFactory (API 29) refine how
 * the session is made and who the current controller is.
 */
public class SessionCompatWrapper {
    /** A legacy controller's callback binder. */
    public interface ControllerCallback extends IInterface {
        void onPlaybackStateChanged(PlaybackStateHolder state) throws RemoteException;
    }

    public final Object lock = new Object();
    public final MediaSession session;
    /** Same as session. */
    public final MediaSession mediaSession;
    public final MediaSession.Token token;
    public final Bundle sessionInfo;
    public final RemoteCallbackList<ControllerCallback> controllerCallbacks = new RemoteCallbackList<>();
    public MediaSessionCallback activeCallback;
    public MetadataUpdate metadata;
    public PlaybackStateHolder playbackState;
    public ArrayList<QueueItemParcel> queue;
    private ControllerUserInfo currentController;

    public SessionCompatWrapper(Context context, String tag, Bundle sessionInfo) {
        this.session = this.mediaSession = createSession(context, tag, sessionInfo);
        this.token = session.getSessionToken();
        this.sessionInfo = sessionInfo;
        // 3: FLAG_HANDLES_MEDIA_BUTTONS | FLAG_HANDLES_TRANSPORT_CONTROLS.
        session.setFlags(3);
    }

    public MediaSession createSession(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag);
    }

    /** The controller whose command is being handled, or null outside a command. */
    public ControllerUserInfo getCurrentController() {
        return currentController;
    }

    public void setCurrentController(ControllerUserInfo controller) {
        this.currentController = controller;
    }
}
