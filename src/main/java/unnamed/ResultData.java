package unnamed;

import android.os.RemoteException;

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
}
