package unnamed;

import androidx.media3.session.SessionCommand;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The controllers connected to a session with what each may do: its record (PendingRequest) holds
 * the session commands and player commands it was granted. Controllers are also found by the key
 * they connected with (a remote user or a binder).
 */
public final class ActionHolder {
    public final Object lock = new Object();
    /** The session these controllers belong to, held weakly. */
    public WeakReference dispatcherRef = new WeakReference<>(null);
    public final Map<ControllerInfo, PendingRequest> records = new HashMap<>();
    public final Map<Object, ControllerInfo> controllersByKey = new HashMap<>();

    /** The controller that connected with key, or null. */
    public ControllerInfo getController(Object key) {
        synchronized (this.lock) {
            return this.controllersByKey.get(key);
        }
    }

    public boolean isSessionCommandAvailable(ControllerInfo controller, SessionCommand command) {
        synchronized (this.lock) {
            PendingRequest record = controller == null ? null : this.records.get(controller);
            return record != null && record.policy != null && record.policy.contains(command);
        }
    }

    public boolean isPlayerCommandAvailable(ControllerInfo controller, int command) {
        synchronized (this.lock) {
            PendingRequest record = controller == null ? null : this.records.get(controller);
            return record != null && record.state != null && record.state.contains(command);
        }
    }
}
