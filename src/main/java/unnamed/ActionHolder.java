package unnamed;

import androidx.media3.session.SessionCommand;

import com.google.common.util.concurrent.MoreExecutors;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The controllers connected to a session with what each may do: its record (PendingRequest) holds
 * the session commands and player commands it was granted. Controllers are also found by the key
 * they connected with (a remote user or a binder). Each record also queues the controller's
 * commands, which dispatch runs in order.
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

    /**
     * Runs the commands queued in a controller's record one after another: the next one starts when
     * the result of the one before is done (right away when it already is). Nothing runs once the
     * session is gone.
     */
    public void dispatch(PendingRequest record) {
        if (this.dispatcherRef.get() == null) {
            return;
        }
        AtomicBoolean runNext = new AtomicBoolean(true);
        while (runNext.get()) {
            runNext.set(false);
            ResultTask command = (ResultTask) record.queue.poll();
            if (command == null) {
                return;
            }
            AtomicBoolean running = new AtomicBoolean(true);
            command.run().addListener(new CancellableRunnable(this, running, record, runNext), MoreExecutors.directExecutor());
            running.set(false);
        }
    }
}
