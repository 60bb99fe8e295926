package unnamed;

import android.os.Handler;

/**
 * A DRM session waiting for device provisioning: source makes its provision request, which is
 * kept in loader and posted to handler; fail ends the session with an error of the given kind
 * (1 thrown by the DRM framework, 3 otherwise).
 */
public abstract class PlaybackTask {
    public final RequestSource source;
    public final Handler handler;
    public Object loader;
    public byte[] sessionId;
    /** 4 when the session is open with keys. */
    public int state;

    protected PlaybackTask(RequestSource source, Handler handler) {
        this.source = source;
        this.handler = handler;
    }

    public abstract void fail(Exception exception, int errorKind);

    /** Ends the session's provisioning step: error is null when provisioning completed. */
    public abstract void finish(Exception error);

    /** Re-reads the session's state after the DRM framework reported an event. */
    public abstract void update();

    /** Requests the keys again. */
    public abstract void reload(boolean allowRetry);

    /** Makes the provision request a session sends. */
    public interface RequestSource {
        Object createLoader();
    }
}
