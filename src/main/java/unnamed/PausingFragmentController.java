/*
 * Wraps a Player and, when its flags are set, sends previous and next navigation to the active
 * media session of a controller held through a weak reference instead of to the wrapped player.
 * pauseOnStop governs the previous-direction calls and pauseOnStart the next-direction ones. The
 * same flags add or report the matching commands. controllerRef must be set before any seek call,
 * because each seek method dereferences it.
 */
package unnamed;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;
import java.lang.ref.WeakReference;

public final class PausingFragmentController extends ForwardingPlayer {
    public boolean pauseOnStop;
    public boolean pauseOnStart;
    /**
     * The reference is weak so this wrapper does not keep the SessionController alive. Once it is
     * cleared, navigation falls back to the wrapped player.
     */
    public WeakReference controllerRef;

    @Override
    public final void seekToPrevious() {
        SessionController sessionController = (SessionController) this.controllerRef.get();
        // With the flag set and the controller alive, the call goes only to the session. If the
        // session is null, the call is dropped rather than passed to the wrapped player.
        if (this.pauseOnStop && sessionController != null) {
            BaseMediaSession baseMediaSession = sessionController.service.activeSession;
            if (baseMediaSession != null) {
                baseMediaSession.skipToPrevious();
                return;
            }
            return;
        }
        super.seekToPrevious();
    }

    @Override
    public final void seekToNext() {
        SessionController sessionController = (SessionController) this.controllerRef.get();
        if (this.pauseOnStart && sessionController != null) {
            BaseMediaSession baseMediaSession = sessionController.service.activeSession;
            if (baseMediaSession != null) {
                baseMediaSession.skipToNext();
                return;
            }
            return;
        }
        super.seekToNext();
    }

    @Override
    public final void seekToPreviousMediaItem() {
        SessionController sessionController = (SessionController) this.controllerRef.get();
        if (this.pauseOnStop && sessionController != null) {
            BaseMediaSession baseMediaSession = sessionController.service.activeSession;
            if (baseMediaSession != null) {
                baseMediaSession.skipToPrevious();
                return;
            }
            return;
        }
        super.seekToPreviousMediaItem();
    }

    @Override
    public final void seekToNextMediaItem() {
        SessionController sessionController = (SessionController) this.controllerRef.get();
        if (this.pauseOnStart && sessionController != null) {
            BaseMediaSession baseMediaSession = sessionController.service.activeSession;
            if (baseMediaSession != null) {
                baseMediaSession.skipToNext();
                return;
            }
            return;
        }
        super.seekToNextMediaItem();
    }

    @Override
    public final Player.Commands getAvailableCommands() {
        // Starts from the wrapped player's commands and adds ids 6 and 7 when pauseOnStop is set
        // and 8 and 9 when pauseOnStart is set. This way the redirected actions are listed even if
        // the wrapped player lacks them.
        Player.Commands.Builder decodedXml = new Player.Commands.Builder();
        decodedXml.addAll(getWrappedPlayer().getAvailableCommands());
        if (this.pauseOnStop) {
            decodedXml.add(7);
        }
        if (this.pauseOnStop) {
            decodedXml.add(6);
        }
        if (this.pauseOnStart) {
            decodedXml.add(9);
        }
        if (this.pauseOnStart) {
            decodedXml.add(8);
        }
        return decodedXml.build();
    }

    @Override
    public final boolean isCommandAvailable(int i) {
        // Ids 6 to 9 are answered from the flags alone, so a false flag reports the command as
        // unavailable even when the wrapped player supports it, unlike getAvailableCommands.
        if (i != 7 && i != 6) {
            if (i != 9 && i != 8) {
                return getWrappedPlayer().isCommandAvailable(i);
            }
            return this.pauseOnStart;
        }
        return this.pauseOnStop;
    }

    public PausingFragmentController(Player playerControl) {
        super(playerControl);
    }
}
