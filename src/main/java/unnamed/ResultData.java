package unnamed;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.session.SessionResult;

/**
 * Where a controller's command results are reported.
 */
public interface ResultData {
    /** Hands on the result code of one command. */
    void notifyState(int code) throws RemoteException;

    void notifyProgress(int state, int current, int total) throws RemoteException;

    void notifyComplete() throws RemoteException;

    /** Hands on the session's result of the command with that sequence number. */
    void notifyTrack(int seq, SessionResult result) throws RemoteException;

    /** Hands on a command result with its sequence number (or type). */
    void notifyResult(int seq, ResultValue result) throws RemoteException;

    /** Hands on a library request's result. */
    void notifyData(int seq, DataPayload payload) throws RemoteException;

    /** Hands on the player commands now available. */
    void notifyCollection(int seq, Player.Commands commands) throws RemoteException;

    /** Hands on the player's state, filtered by the controller's commands and the exclusions asked for. */
    void notifyRequest(int seq, PlayerStateInfo playerState, Player.Commands controllerCommands, boolean excludeTimeline,
            boolean excludeTracks) throws RemoteException;

    /** Hands on a periodic position update, for a controller of that interface version. */
    void notifyFrame(int seq, FrameRequest frameRequest, boolean canAccessCurrentMediaItem, boolean canAccessTimeline,
            int controllerInterfaceVersion) throws RemoteException;
}
