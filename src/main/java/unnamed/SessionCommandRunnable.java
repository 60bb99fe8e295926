/*
 * Runs one incoming legacy media-session command for a controller. It first checks that the
 * session is not released, that its compat session is active, and that the calling controller may
 * use the command. A custom SessionCommand is checked as a session command, and without one
 * commandCode is checked as a player command. Permitted work is passed to the ControllerTask
 * together with the resolved ControllerInfo.
 */
package unnamed;

import android.os.RemoteException;

import androidx.media3.session.SessionCommand;

public final class SessionCommandRunnable implements Runnable {
    public final SessionComponents session;
    public final SessionCommand command;
    public final int commandCode;
    public final RemoteUserInfo callback;
    public final ControllerTask controller;

    public SessionCommandRunnable(SessionComponents session, SessionCommand command, int commandCode,
            RemoteUserInfo callback, ControllerTask controller) {
        this.session = session;
        this.command = command;
        this.commandCode = commandCode;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void run() {
        ControllerTask track = this.controller;
        SessionComponents session = this.session;
        if (session.sessionImpl.isReleased()) {
            return;
        }
        if (!((SessionCompatWrapper) session.sessionCompat.impl).session.isActive()) {
            // The warning names the custom action, or the numeric code when no custom command is
            // present, plus the caller's pid.
            ObjectUtils.warn("MediaSessionLegacyStub", "Ignore incoming session command before initialization. command=" + ((command == null) ? Integer.valueOf(this.commandCode) : command.customAction) + ", pid=" + this.callback.impl.pid);
            return;
        }
        ControllerInfo stateInfo = session.tryGetController(this.callback);
        ActionHolder holder = session.connectedControllersManager;
        boolean canRun = this.command != null ? holder.isSessionCommandAvailable(stateInfo, this.command) : holder.isPlayerCommandAvailable(stateInfo, this.commandCode);
        if (canRun) {
            try {
                track.run(stateInfo);
            } catch (RemoteException e) {
                ObjectUtils.warnWithError("MediaSessionLegacyStub", "Exception in " + String.valueOf(stateInfo), e);
            }
        }
    }
}
