package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

/**
 * The remote side of a session connection as the tasks run against it call it: each call carries
 * the sequence number of its command (with the caller's own stub or token where the remote side
 * needs to know who calls).
 */
public interface ClientCallback extends IInterface {
    void dispatch(Object request, int seq, int flags, long sessionId) throws RemoteException;

    void onResult(Object callback, int seq) throws RemoteException;

    void writeRequest(Object request, int seq) throws RemoteException;

    void onPrimaryEvent(Object token, int seq) throws RemoteException;

    void onSecondaryEvent(Object token, int seq) throws RemoteException;

    void write(Object payload, int seq) throws RemoteException;

    void writeInt(int value, int seq) throws RemoteException;

    void attachSurface(Object handle, int seq, Surface surface, int width, int height) throws RemoteException;

    void deliver(Object key, int seq, int index) throws RemoteException;

    void onAdded(Object item, int seq, int index) throws RemoteException;

    void onChanged(Object item, int seq, int index) throws RemoteException;

    void onRemoved(Object item, int seq, int index) throws RemoteException;

    void send(Object target, int seq, int first, int second) throws RemoteException;

    void onStateChanged(Object data, int seq, Object state, boolean completed) throws RemoteException;

    void onEntry(Object connection, int seq, Object entry, long cookie) throws RemoteException;

    void onAvailableCommandsChanged(int seq, androidx.media3.common.Player.Commands commands) throws RemoteException;

    void sendState(int code) throws RemoteException;

    void sendProgress(int state, int current, int total) throws RemoteException;

    void sendResult(int seq, Bundle result, Bundle extras) throws RemoteException;

    /** A yes/no setting of the player, e.g. whether it resets its position. */
    void sendResult(Object token, int seq, boolean flag) throws RemoteException;

    /** A list of items (bundled for the other side's interface version) with an int argument, e.g. the index they go to. */
    void sendResult(Object token, int seq, int index, BundleList items) throws RemoteException;

    void sendData(int seq, Bundle data) throws RemoteException;

    void sendCollection(int seq, Bundle commands) throws RemoteException;

    void sendTrack(int seq, Bundle track) throws RemoteException;

    /** The player state for controllers below interface version 2. */
    void sendRequestLegacy(Bundle state, int seq, boolean metadataAllowed) throws RemoteException;

    void sendRequest(int seq, Bundle state, Bundle flags) throws RemoteException;

    void sendFrame(int seq, Bundle frame) throws RemoteException;

    void writeRemoteCall(int value, int seq, int flags, int mode, int count) throws RemoteException;

    void writeState(Object token, int seq) throws RemoteException;

    void writeCommand(Object token, int seq) throws RemoteException;

    void writeSettings(Object token, int seq) throws RemoteException;
}
